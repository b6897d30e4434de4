package com.dev.pimmer.repository

import api.OrderService
import com.dev.pimmer.models.CreatePaymentResponse
import com.dev.pimmer.models.PostOrderRequest
import com.dev.pimmer.models.PutOrderPaymentRequest
import util.Resource
import util.ResultHandler

/**
 * Each method makes one OrderService call and passes the outcome to ResultHandler, so any
 * exception the call throws becomes a Resource instead.
 */
class OrdersRepository(
    private val ordersApi: OrderService,
    private val handler: ResultHandler
    ) {

    suspend fun getOrderPaymentLink(
        body: PostOrderRequest,
        token: String?,
    ): Resource<CreatePaymentResponse> =
        try {
            // The request is nested under an "order" key rather than sent as top-level fields.
            handler.handleSuccess(
                ordersApi.getOrderPaymentLink(request = mapOf("order" to body), authHeader = token)
            )
        } catch (e: Exception) {
            handler.handleError(e)
        }

    suspend fun getOrderPaymentStatus(token: String?, orderId: String) =
        try {
            handler.handleSuccess(
                ordersApi.getOrderPaymentStatus(authHeader = token, orderId = orderId)
            )
        } catch (e: Exception) {
            handler.handleError(e)
        }

    suspend fun postOrder(body: PostOrderRequest, token: String?, ) =
        try {
            handler.handleSuccess(
                ordersApi.postOrder(
                    body = mapOf("order" to body),
                    authHeader = token
                )
            )
        } catch (e: Exception) {
            handler.handleError(e)
        }

    suspend fun cancelOrder(token: String?, orderId: String) =
        try {
            handler.handleSuccess(ordersApi.cancelOrder(orderId = orderId, authToken = token))
        } catch (e: Exception) {
            handler.handleError(e)
        }

    /**
     * Unlike the payment and cancel calls, the token here is non-null.
     */
    suspend fun getOrder(token: String,orderId: String) =
        try {
            handler.handleSuccess(ordersApi.getOrder(orderId = orderId, authToken = token))
        } catch (e: Exception) {
            handler.handleError(e)
        }

    /**
     * Paging values go through unchecked.
     */
    suspend fun getOrders(token:String, currentPage: Int,pageSize: Int) =
        try {
            handler.handleSuccess(
                ordersApi.getOrders(
                    page = currentPage,
                    size = pageSize,
                    authToken = token)
            )
        } catch (e: Exception) {
            handler.handleError(e)
        }

    suspend fun putOrderPaymentComment(
        token: String?,
        orderId: String,
        paymentRequest: PutOrderPaymentRequest,
    ) = try {
        // The order id is passed as slug, and the request is nested under a "payment" key.
        handler.handleSuccess(
            ordersApi.putOrderPaymentComment(
                slug = orderId,
                body = mapOf("payment" to paymentRequest),
                authToken = token
            )
        )
    } catch (e: Exception) {
        handler.handleError(e)
    }
}
