package com.dev.pimmer.repository

import api.CatalogService
import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.models.OuterModel
import com.dev.pimmer.models.SearchResponse
import result.Resource
import result.ResultHandler

/**
 * Each wrapped call turns any Exception into handler.handleError's Resource; getSearchResultsTotal
 * is the only method here that lets exceptions reach the caller.
 */
class CatalogRepository constructor
    (
    private val catalogApi: CatalogService,
    private val handler: ResultHandler
) {



    suspend fun getInitialCatalog(
        token: String, ln: String, page: Int, perPage: Int
    ): Resource<OuterModel<CatalogModel>> {
        return try {
            handler.handleSuccess( catalogApi.getCategories(
                token = token, ln = ln, page = page, perPage = perPage
            ))

        }catch (exp: Exception) {
            handler.handleError(exp)
        }

    }

    suspend fun getCategoryById(token: String, id: String) : Resource<CatalogModel>{
        return try {
            handler.handleSuccess( catalogApi.getCategoryById(
                id = id, token = token
            ))
        }catch (exp: Exception){
            handler.handleError(exp)
        }

    }



    suspend fun getSearchHints(
        token: String, query: String
    ): Resource<List<String>> {

        return try {

            handler.handleSuccess( catalogApi.searchHints(
                query = query, token = token
            ))

        }catch (exp: Exception) {
            handler.handleError(exp)
        }

    }



    suspend fun getSearchResults(
        token: String, ls: String, query: String,page :Int,perPage : Int, categoryId: Int, sorting: String, limit: Int, offset: Int
    ): Resource<SearchResponse> {
        return try {
            // The ls parameter is forwarded as ln; both page/perPage and limit/offset are passed
            // through unchanged.
            handler.handleSuccess( catalogApi.searchCatalog(
                limit = limit, offset = offset,token = token, ln=  ls, perPage = perPage, page = page, categoryId = categoryId,
                query = query, sorting = sorting
            ))
        }catch (exp:Exception){
            handler.handleError(exp)
        }


    }

    // Only the total product count is needed, so errors are not wrapped here.
    suspend fun getSearchResultsTotal(
        token: String, query: String,perPage : Int, categoryId :Int, sorting: String
    ): Int {

        // Limit, offset and page are fixed at 0, so only query, perPage, categoryId and sorting
        // come from the caller; any service exception propagates.
        return  catalogApi.searchCatalog(
                limit = 0, offset = 0,token = token, ln=  "", perPage = perPage, page = 0, categoryId = categoryId,
                query = query, sorting = sorting
            ).products.total

    }


    suspend fun getSearchCategoriesResults(
        token: String, ln: String, query: String,page :Int,perPage : Int, categoryId :Int,  sorting: String
    ): Resource<SearchResponse> {
        return try {
            // Unlike getSearchResults, limit and offset are fixed at 0 and 10 here; only page and
            // perPage come from the caller.
            handler.handleSuccess( catalogApi.searchCatalog(
                limit = 0, offset = 10,token = token, ln=  ln, perPage = perPage, page = page, categoryId = categoryId,
                query = query, sorting = sorting
            ))
        }catch (exp: Exception){
            handler.handleError(exp)
        }

    }

    companion object

}
