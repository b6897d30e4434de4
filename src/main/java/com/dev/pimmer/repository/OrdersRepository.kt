/*
 * Order operations against a remote service are turned into Resource values instead of thrown
 * exceptions. Each method runs one OrderService call inside apiCall, hands the decoded response to
 * handler.success, and on any Exception returns handler.error(e). The guestToken a caller supplies
 * is forwarded unchanged to the service. The class keeps no mutable state, so its methods can be
 * called in any order.
 */
package com.dev.pimmer.repository

import api.OrderService
import api.apiCall
import com.dev.pimmer.models.CancelOrderResponse
import com.dev.pimmer.models.CreatePaymentResponse
import com.dev.pimmer.models.OrderModel
import com.dev.pimmer.models.OuterModel
import com.dev.pimmer.models.PaymentStatusResponse
import com.dev.pimmer.models.PostOrderRequest
import com.dev.pimmer.models.PostOrderResponse
import com.dev.pimmer.models.PostOrderResponseOrder
import com.dev.pimmer.models.PutOrderPaymentRequest
import resource.Resource
import result.ResultHandler

class OrdersRepository(
    private val ordersApi: OrderService,
    private val handler: ResultHandler
    ) {

    /**
     * The request body is sent under an "order" key, the same shape postOrder uses, but the reply
     * is decoded as CreatePaymentResponse.
     */
    suspend fun getOrderPaymentLink(
        body: PostOrderRequest,
        guestToken: String?,
    ): Resource<CreatePaymentResponse> =
        try {
            handler.success(
                apiCall<CreatePaymentResponse> { OrderService.DefaultImpls.`getOrderPaymentLink$default`(ordersApi, null, null, guestToken, null, mapOf("order" to body), null, it, 43, null) }
            )
        } catch (e: Exception) {
            // Because the whole call sits inside try, an error from apiCall or from
            // handler.success itself ends here, so callers get a Resource rather than an
            // exception.
            handler.error(e)
        }

    suspend fun getOrderPaymentStatus(orderId: String, guestToken: String?): Resource<PaymentStatusResponse> =
        try {
            handler.success(
                apiCall<PaymentStatusResponse> { OrderService.DefaultImpls.`getOrderPaymentStatus$default`(ordersApi, orderId, null, null, guestToken, null, null, it, 54, null) }
            )
        } catch (e: Exception) {
            handler.error(e)
        }

    /**
     * This is the same "order"-keyed request as getOrderPaymentLink; only the service method and
     * the response type differ.
     */
    suspend fun postOrder(orderRequest: PostOrderRequest, guestToken: String?, ): Resource<PostOrderResponse> =
        try {
            handler.success(
                apiCall<PostOrderResponse> { OrderService.DefaultImpls.`postOrder$default`(
                    ordersApi, null, null, guestToken, null,
                    mapOf("order" to orderRequest),
                    null, it, 43, null
                ) }
            )
        } catch (e: Exception) {
            handler.error(e)
        }

    suspend fun cancelOrder(orderId: String, guestToken: String?): Resource<CancelOrderResponse> =
        try {
            handler.success(apiCall<CancelOrderResponse> { OrderService.DefaultImpls.`cancelOrder$default`(ordersApi, orderId, null, null, guestToken, null, null, it, 54, null) })
        } catch (e: Exception) {
            handler.error(e)
        }

    /**
     * Unlike the other order-id methods, this one takes a non-null guestToken, so callers must
     * have a token before fetching an order.
     */
    suspend fun getOrder(orderId: String, guestToken: String): Resource<PostOrderResponseOrder> =
        try {
            handler.success(apiCall<PostOrderResponseOrder> { OrderService.DefaultImpls.`getOrder$default`(ordersApi, orderId, null, null, guestToken, null, null, it, 54, null) })
        } catch (e: Exception) {
            handler.error(e)
        }

    /**
     * No guest token is sent here; storeId may be null, and from and size go to the service
     * unchanged as the paging values.
     */
    suspend fun getOrders(storeId: String?, from: Int, size: Int): Resource<OuterModel<OrderModel>> =
        try {
            handler.success(
                apiCall<OuterModel<OrderModel>> { OrderService.DefaultImpls.`getOrders$default`(
                    ordersApi,
                    storeId,
                    null, null,
                    from,
                    size,
                    null, it, 38, null) }
            )
        } catch (e: Exception) {
            handler.error(e)
        }

    /**
     * The updated order comes back as PostOrderResponseOrder, the same type getOrder returns.
     */
    suspend fun putOrderPaymentComment(
        orderId: String,
        guestToken: String?,
        paymentRequest: PutOrderPaymentRequest,
    ): Resource<PostOrderResponseOrder> = try {
        // The request is nested under a "payment" key.
        handler.success(
            apiCall<PostOrderResponseOrder> { OrderService.DefaultImpls.`putOrderPaymentComment$default`(
                ordersApi,
                orderId,
                null, null, guestToken, null,
                mapOf("payment" to paymentRequest),
                null, it, 86, null
            ) }
        )
    } catch (e: Exception) {
        handler.error(e)
    }
}
