/*
 * Wraps a product service in suspend methods that each return a Resource: counting recommended
 * goods, paging a category's products, loading one product, fetching report reasons, sending a
 * report and setting a favorite. Five of these methods build their request through
 * ProductService.ProductServiceDefaults inside apiCall. The favorite method calls productsApi
 * directly. The shared ResultHandler turns each response or caught Exception into the Resource.
 * The class keeps no state between calls, so its methods can be called in any order.
 */
package com.dev.pimmer.repository

import api.ProductService
import api.apiCall
import com.dev.pimmer.models.DataF
import com.dev.pimmer.models.FavoriteData
import com.dev.pimmer.models.OuterProductModel
import com.dev.pimmer.models.ProductDetails
import com.dev.pimmer.models.ReportData
import com.dev.pimmer.models.ReportModel
import com.dev.pimmer.models.ReportRequest
import com.dev.pimmer.models.ReportResponse
import resource.Resource
import result.ResultHandler

/**
 * Every call goes through the same pattern: the API result is passed to handler.success, and any
 * Exception goes to handler.error, so callers get a Resource instead of an exception.
 */
class ProductsRepository(private val productsApi: ProductService, private val handler: ResultHandler) {

    suspend fun getRecommendedGoodsCount(storeId: String, categoryId: String?, onlyFavorites: Boolean, priceFrom: Int, priceTo: Int, sorting: String?): Resource<OuterProductModel> {
        return try {
            // A true onlyFavorites becomes 1 and false becomes 0, which is the integer flag the
            // service call takes.
            val onFavorite = if (onlyFavorites) 1 else 0
            // Unlike getProductsOfCategory, this always asks for one product from offset 0; only
            // the total is read.
            val response = apiCall<OuterProductModel> { ProductService.ProductServiceDefaults.getRecommendedGoods(productsApi, storeId, onFavorite, categoryId, null, priceFrom, priceTo, sorting, 0, 0, 1, null, null, null, it, 7176, null) }
            handler.success(response)
        } catch (e : Exception){
            handler.error(e)
        }
    }
    suspend fun getProductsOfCategory(storeId: String, categoryId: String?, onlyFavorites: Boolean?, minPrice: Int, maxPrice: Int, sorting: String? = null, limit: Int, skip: Int): Resource<OuterProductModel> {
        return try {
            // A null onlyFavorites counts as false, so it gives onFavorite = 0. True gives 1.
            val onFavorite = if (onlyFavorites == true) 1 else 0
            // skip and limit fill the two slots that getRecommendedGoodsCount sets to 0 and 1, so
            // the caller drives paging. For example, skip 40 with limit 20 asks for up to 20 items
            // starting at offset 40.
            val response = apiCall<OuterProductModel> { ProductService.ProductServiceDefaults.getRecommendedGoods(productsApi, storeId, onFavorite, categoryId, null, minPrice, maxPrice, sorting, 0, skip, limit, null, null, null, it, 7176, null) }
            handler.success(response)
        } catch (e : Exception){
            handler.error(e)
        }
    }

    suspend fun getProductById(storeId: String, productId: String): Resource<ProductDetails> {
        return try {
            // Only storeId and productId are passed, and the other optional slots stay null.
            val response = apiCall<ProductDetails> { ProductService.ProductServiceDefaults.getProductById(productsApi, storeId, productId, null, null, null, null, it, 60, null) }
            handler.success(response)
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getReportReasons(): Resource<List<ReportModel>> {
        return try {
            // This method takes no arguments, so every call sends the same request.
            val response = apiCall<List<ReportModel>> { ProductService.ProductServiceDefaults.getReportReasons(productsApi, null, null, null, null, it, 15, null) }
            handler.success(response)
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun sendReport(storeId: String, reportRequest: ReportRequest): Resource<ReportResponse> {
        return try {
            // The caller's ReportRequest is wrapped in ReportData here, so callers never build
            // that wrapper themselves.
            val response = apiCall<ReportResponse> { ProductService.ProductServiceDefaults.sendReport(productsApi, storeId, ReportData(reportRequest), null, null, null, null, it, 60, null) }
            handler.success(response)
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun addProductToFavorites(productId: String?, add: Boolean): Resource<List<DataF>> {
        return try {
            // Unlike the other methods, this one skips apiCall and calls productsApi directly. The
            // product and its add flag go as a one-element list inside FavoriteData, and a null
            // productId is passed on as it is.
            val response = productsApi.addProductFavorite(FavoriteData(listOf(DataF(productId, add))))
            handler.success(response)
        } catch (e: Exception) {
            handler.error(e)
        }
    }
}
