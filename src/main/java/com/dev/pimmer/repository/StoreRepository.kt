package com.dev.pimmer.repository

import api.StoreService
import com.dev.pimmer.models.DataFStore
import com.dev.pimmer.models.DeliveryTimeModel
import com.dev.pimmer.models.FavoriteStoreData
import com.dev.pimmer.models.LastView
import com.dev.pimmer.models.MainPage
import com.dev.pimmer.models.PaymentSystem
import com.dev.pimmer.models.Promo
import com.dev.pimmer.models.StoreModel
import network.Resource
import network.ResultHandler

/**
 * Each call returns a Resource from the handler instead of throwing, so callers check the Resource
 * rather than catching exceptions.
 */
class StoreRepository(
    private val storeApi: StoreService,
    private val handler: ResultHandler
) {

    suspend fun getLastUrl(): Resource<LastView>{
        return try {
            handler.success(storeApi.getLastUrl())
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * `page` and `count` are passed to the service unchecked, so any range rules are left to the
     * service.
     */
    suspend fun getMainPage(storeId: String, page: Int, count: Int): Resource<MainPage> {
        return try {
            handler.success(storeApi.getMainPage(storeId, page = page, count = count))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getPaymentSystems(storeId: String): Resource<List<PaymentSystem>> {
       return try {
           handler.success(storeApi.getPaymentSystems(storeId = storeId))
       } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * `code` is sent as the store id and `promo` as the promo code.
     */
    suspend fun getPromo(code: String, promo: String): Resource<Promo> {
        return try {
            handler.success(storeApi.getPromo(storeId = code, promoCode = promo))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getSchedule(storeId: String): Resource<DeliveryTimeModel> {
        return try {
            handler.success(storeApi.getSchedule(storeId = storeId))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getStoreByCode(storeCode: String): Resource<StoreModel> {
        return try {
            handler.success(storeApi.getStoreByCode(code = storeCode))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getStoreById(storeId: String): Resource<StoreModel> {
        return try {
            handler.success(storeApi.getStoreById(storeId = storeId))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun setFavStore(id: String, favValue: Boolean): Resource<List<DataFStore>> {
        return try {
            // The request body always holds exactly one store entry, even though the payload type
            // takes a list.
            val data = FavoriteStoreData(listOf(DataFStore(id, favValue)))
            handler.success(storeApi.addStoreFavorite(store = data))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

}
