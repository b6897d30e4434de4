package com.dev.pimmer.repository

import api.CartService
import com.dev.pimmer.models.CartModel
import com.dev.pimmer.models.CartPromoCodeUpdate
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.models.ConfirmationResponse
import result.Resource
import result.ResultHandler

/**
 * Every call catches any Exception from the service and returns handler.handleError's result, so
 * callers get a Resource instead of a thrown error.
 */
class CartRepository constructor
    (
    private val cartApi: CartService,
    private val handler: ResultHandler,
) {

    suspend fun getCart(token: String, cartId: String): Resource<CartModel> {

        return try {
            // The cart id is sent as authKey.
            handler.handleSuccess(cartApi.getCart(token=token, authKey = cartId))
        } catch (e: Exception) {
            handler.handleError(e)
        }

    }

    suspend fun updateCart(cartRequest: CartRequest,token: String, cartId: String): Resource<CartModel> {
        return try {
            // The service receives a map whose single "data" entry holds the CartRequest, not the
            // CartRequest itself.
            val cartBody = mapOf(
                "data" to cartRequest,
            )
            handler.handleSuccess(cartApi.updateCart(body =cartBody, authKey = cartId, token = token))
        } catch (e: Exception) {
            handler.handleError(e)
        }
    }


    suspend fun deleteCart(token: String, cartId: String): Resource<CartModel> {
        return try {
            handler.handleSuccess(cartApi.deleteCart(authKey = cartId, token = token))
        } catch (e: Exception) {
            handler.handleError(e)
        }
    }

    suspend fun addPromocode(token: String, promo: String): Resource<ConfirmationResponse> {

        return try {
            handler.handleSuccess(cartApi.addPromocode(token = token, promocode = CartPromoCodeUpdate(cartPromoCode = promo)))
        } catch (e: Exception) {
            handler.handleError(e)
        }
    }



}
