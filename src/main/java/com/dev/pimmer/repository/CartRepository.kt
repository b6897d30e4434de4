/*
 * Wraps the cart endpoints of CartService in suspend methods that call the service through apiCall
 * and hand the parsed model to handler.success. Each method sends the store id. getCart,
 * updateCart and deleteCart also identify the cart by a guest token, while addPromocode sends a
 * promo body instead.
 */
package com.dev.pimmer.repository

import api.CartService
import api.apiCall
import com.dev.pimmer.models.CartModel
import com.dev.pimmer.models.CartPromoCodeUpdate
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.models.ConfirmationResponse
import resource.Resource
import result.ResultHandler

/**
 * Every call catches any Exception from the service and returns handler.error's result, so
 * callers get a Resource instead of a thrown error.
 */
class CartRepository constructor
    (
    private val cartApi: CartService,
    private val handler: ResultHandler,
) {

    suspend fun getCart(storeId: String, guestToken: String): Resource<CartModel> {

        return try {
            handler.success(apiCall<CartModel> { CartService.DefaultImpls.`getCart$default`(cartApi, storeId, null, null, guestToken, null, null, it, 54, null) })
        } catch (e: Exception) {
            handler.error(e)
        }

    }

    suspend fun updateCart(cartRequest: CartRequest, storeId: String, guestToken: String): Resource<CartModel> {
        return try {
            // The CartRequest is nested under a single "data" key, so the service receives this
            // map rather than the bare request.
            val cartBody = mapOf(
                "data" to cartRequest,
            )
            handler.success(apiCall<CartModel> { CartService.DefaultImpls.`updateCart$default`(cartApi, storeId, cartBody, null, guestToken, null, null, null, it, 116, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }


    suspend fun deleteCart(storeId: String, guestToken: String): Resource<CartModel> {
        return try {
            // The response to a delete is still parsed as a CartModel and returned to the caller.
            handler.success(apiCall<CartModel> { CartService.DefaultImpls.`deleteCart$default`(cartApi, storeId, null, guestToken, null, null, null, it, 58, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun addPromocode(storeId: String, promo: String): Resource<ConfirmationResponse> {

        return try {
            // Unlike the other cart calls, this one sends no guest token; only the store id and a
            // CartPromoCodeUpdate built from the promo string go to the service.
            handler.success(apiCall<ConfirmationResponse> { CartService.DefaultImpls.`addPromocode$default`(cartApi, storeId, CartPromoCodeUpdate(promocode = promo), null, null, null, null, it, 60, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }



}
