package com.dev.pimmer.repository

import api.ProductService
import com.dev.pimmer.models.DataF
import com.dev.pimmer.models.FavoriteData
import com.dev.pimmer.models.OuterProductModel
import com.dev.pimmer.models.ProductDetails
import com.dev.pimmer.models.ReportData
import com.dev.pimmer.models.ReportModel
import com.dev.pimmer.models.ReportRequest
import com.dev.pimmer.models.ReportResponse
import e4.Resource
import e4.ResultHandler

/**
 * Every call goes through the same pattern: the API result is passed to handler.onSuccess, and any
 * Exception goes to handler.onError, so callers get a Resource instead of an exception.
 */
class ProductsRepository(private val productsApi: ProductService, private val handler: ResultHandler) {

    suspend fun getRecommendedGoodsCount(categoryId: String?, lang: String?, isChartsSearch: Boolean, page: Int, pageSize: Int, token: String?): Resource<OuterProductModel> {
        return try {
            val getAuthorized = if (isChartsSearch) 1 else 0
            // Unlike getProductsOfCategory, this always sends doExcludeStuck = 0 and asks for one
            // filter from offset 0, whatever isChartsSearch is.
            val response = productsApi.getRecommendedGoods(categoryId, getAuthorized, lang, page = page, pageSize = pageSize, token = token, doExcludeStuck = 0, filtersOffset = 0, filtersLimit = 1)
            handler.onSuccess(response)
        } catch (e : Exception){
            handler.onError(e)
        }
    }
    suspend fun getProductsOfCategory(categoryId: String?, lang: String?, isChartsSearch: Boolean?, page: Int, pageSize: Int, token: String? = null, filtersLimit : Int = 100, filtersOffset : Int = 0): Resource<OuterProductModel> {
        return try {
            // A null isChartsSearch counts as false, so it gives doExcludeStuck = 1 and
            // getAuthorized = 0. True gives 0 and 1.
            val doExcludeStuck = if(isChartsSearch == true) 0 else 1
            val getAuthorized = if (isChartsSearch == true) 1 else 0
            val response = productsApi.getRecommendedGoods(categoryId, getAuthorized, lang, page = page, pageSize = pageSize, token = token, doExcludeStuck = doExcludeStuck, filtersOffset = filtersOffset, filtersLimit = filtersLimit)
            handler.onSuccess(response)
        } catch (e : Exception){
            handler.onError(e)
        }
    }

    suspend fun getProductById(productId: String?, lang: String?): Resource<ProductDetails> {
        return try {
            val response = productsApi.getProductById(productId, lang)
            handler.onSuccess(response)
        } catch (e: Exception) {
            handler.onError(e)
        }
    }

    suspend fun getReportReasons(): Resource<List<ReportModel>> {
        return try {
            val response = productsApi.getReportReasons()
            handler.onSuccess(response)
        } catch (e: Exception) {
            handler.onError(e)
        }
    }

    suspend fun sendReport(productId: String?, reportRequest: ReportRequest?): Resource<ReportResponse> {
        return try {
            val response = productsApi.sendReport(productId, ReportData(reportRequest))
            handler.onSuccess(response)
        } catch (e: Exception) {
            handler.onError(e)
        }
    }

    suspend fun addProductToFavorites(productId: String?, add: Boolean): Resource<List<DataF>> {
        return try {
            // The request body always wraps exactly one DataF, built from productId and the add
            // flag.
            val response = productsApi.addProductFavorite(FavoriteData(listOf(DataF(productId, add))))
            handler.onSuccess(response)
        } catch (e: Exception) {
            handler.onError(e)
        }
    }
}
