package com.dev.pimmer.repository

import api.CatalogService
import api.apiCall
import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.models.OuterModel
import com.dev.pimmer.models.SearchResponse
import resource.Resource
import result.ResultHandler

/**
 * Each wrapped call turns any Exception into handler.error's Resource; getSearchResultsTotal
 * is the only method here that lets exceptions reach the caller.
 */
class CatalogRepository constructor
    (
    private val catalogApi: CatalogService,
    private val handler: ResultHandler
) {



    suspend fun getInitialCatalog(
        storeId: String, parentId: String?, skip: Int, take: Int
    ): Resource<OuterModel<CatalogModel>> {
        return try {
            handler.success( apiCall<OuterModel<CatalogModel>> { CatalogService.DefaultImpls.`getCategories$default`(
                catalogApi, storeId, parentId, skip, take, null, null, null, null, it, 240, null
            ) })

        }catch (exp: Exception) {
            handler.error(exp)
        }

    }

    suspend fun getCategoryById(storeId: String, categoryId: String) : Resource<CatalogModel>{
        return try {
            handler.success( apiCall<CatalogModel> { CatalogService.DefaultImpls.`getCategoryById$default`(
                catalogApi, storeId, categoryId, null, null, null, null, it, 60, null
            ) })
        }catch (exp: Exception){
            handler.error(exp)
        }

    }



    suspend fun getSearchHints(
        storeId: String, query: String
    ): Resource<List<String>> {

        return try {

            handler.success( apiCall<List<String>> { CatalogService.DefaultImpls.`searchHints$default`(
                catalogApi, storeId, query, null, null, null, null, it, 60, null
            ) })

        }catch (exp: Exception) {
            handler.error(exp)
        }

    }



    suspend fun getSearchResults(
        storeId: String, categoryId: String?, query: String, saleFilter: Int, priceFrom: Int, priceTo: Int, sorting: String?, offset: Int, limit: Int
    ): Resource<SearchResponse> {
        return try {
            handler.success( apiCall<SearchResponse> { CatalogService.DefaultImpls.`searchCatalog$default`(
                catalogApi, storeId, categoryId, query, saleFilter, priceFrom, priceTo, offset, limit, sorting,
                null, null, null, null, it, 7680, null
            ) })
        }catch (exp:Exception){
            handler.error(exp)
        }


    }

    // Only the total product count is needed, so errors are not wrapped here.
    suspend fun getSearchResultsTotal(
        storeId: String, searchQuery: String, priceFrom: Int, priceTo: Int, sorting: String?
    ): Int {

        // Limit and offset are fixed at 0 and no category or sale filter is sent, so only the
        // query, price bounds and sorting come from the caller; any service exception propagates.
        return  apiCall<SearchResponse> { CatalogService.DefaultImpls.`searchCatalog$default`(
                catalogApi, storeId, null, searchQuery, 0, priceFrom, priceTo, 0, 0, sorting,
                null, null, null, null, it, 7680, null
            ) }.products.total

    }


    suspend fun getSearchCategoriesResults(
        storeId: String, categoryId: String?, query: String, saleFilter: Int, priceFrom: Int, priceTo: Int, sorting: String?
    ): Resource<SearchResponse> {
        return try {
            // Unlike getSearchResults, offset and limit are fixed at 0 and 10 here; no paging
            // values come from the caller.
            handler.success( apiCall<SearchResponse> { CatalogService.DefaultImpls.`searchCatalog$default`(
                catalogApi, storeId, categoryId, query, saleFilter, priceFrom, priceTo, 0, 10, sorting,
                null, null, null, null, it, 7680, null
            ) })
        }catch (exp: Exception){
            handler.error(exp)
        }

    }

    companion object

}
