/*
 * Turns store-related service calls into Resource values instead of letting exceptions escape.
 * Every method runs its request inside try/catch, passing the response to handler.success and any
 * Exception to handler.error, so callers receive either the data Resource or the error Resource
 * built by the same handler. Most methods go through StoreService.StoreServiceDefaults inside
 * apiCall, forwarding the lambda parameter it from apiCall. setFavStore instead calls storeApi
 * directly. The class keeps no state between calls beyond its two constructor dependencies.
 */
package com.dev.pimmer.repository

import api.StoreService
import api.apiCall
import com.dev.pimmer.models.DataFStore
import com.dev.pimmer.models.DeliveryTimeModel
import com.dev.pimmer.models.FavoriteStoreData
import com.dev.pimmer.models.LastView
import com.dev.pimmer.models.MainPage
import com.dev.pimmer.models.PaymentSystem
import com.dev.pimmer.models.Promo
import com.dev.pimmer.models.StoreModel
import resource.Resource
import result.ResultHandler

/**
 * Both dependencies are supplied by the caller. The handler alone decides how successes and
 * failures are wrapped.
 */
class StoreRepository(
    private val storeApi: StoreService,
    private val handler: ResultHandler
) {

    suspend fun getLastUrl(): Resource<LastView>{
        return try {
            // Unlike the other lookups, this request takes no store id or other argument from the
            // caller. It forwards only it, supplied by apiCall.
            handler.success(apiCall<LastView> { StoreService.StoreServiceDefaults.getLastUrl(storeApi, null, null, it, 3, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getMainPage(storeId: String, page: Int, count: Int): Resource<MainPage> {
        return try {
            // page and count pass through unchecked, so values such as zero or negative numbers
            // reach the service as given.
            handler.success(apiCall<MainPage> { StoreService.StoreServiceDefaults.getMainPage(storeApi, storeId, null, null, null, null, page, count, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getPaymentSystems(storeId: String): Resource<List<PaymentSystem>> {
       return try {
           handler.success(apiCall<List<PaymentSystem>> { StoreService.StoreServiceDefaults.getPaymentSystems(storeApi, storeId, null, null, null, null, it, 30, null) })
       } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * The promo id comes first here, while the service takes the store id first.
     */
    suspend fun getPromo(promoId: String, storeId: String): Resource<Promo> {
        return try {
            handler.success(apiCall<Promo> { StoreService.StoreServiceDefaults.getPromo(storeApi, storeId, promoId, null, null, null, null, it, 60, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getSchedule(storeId: String): Resource<DeliveryTimeModel> {
        return try {
            handler.success(apiCall<DeliveryTimeModel> { StoreService.StoreServiceDefaults.getSchedule(storeApi, storeId, null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getStoreByCode(storeCode: String): Resource<StoreModel> {
        return try {
            handler.success(apiCall<StoreModel> { StoreService.StoreServiceDefaults.getStoreByCode(storeApi, storeCode, null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getStoreById(storeId: String): Resource<StoreModel> {
        return try {
            handler.success(apiCall<StoreModel> { StoreService.StoreServiceDefaults.getStoreById(storeApi, storeId, null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun setFavStore(id: String, favValue: Boolean): Resource<List<DataFStore>> {
        return try {
            // A single id and flag are wrapped in a one-element list, so one call updates exactly
            // one store. A false favValue is sent the same way as true.
            val data = FavoriteStoreData(listOf(DataFStore(id, favValue)))
            // This call skips apiCall, so the service result goes to handler.success as returned.
            handler.success(storeApi.addStoreFavorite(data))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

}
