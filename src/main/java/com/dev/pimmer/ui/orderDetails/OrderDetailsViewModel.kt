/*
 * Backs an order details screen: it loads one order, cancels it, copies its items back into the
 * cart, records a payment comment and picks a preview template. Each repository call first reads
 * the current guest token once from shared preferences with first(). One-off outcomes go out
 * through the events channel as eventFlow, while the loaded order is held in orderData and read
 * through order. Cancelling is driven by setOrderId, whose value switchMap turns into a fresh
 * liveData request. repeatOrder reads order.value, so it only sends a cart update after
 * loadOrderDetails has stored an order.
 */
package com.dev.pimmer.ui.orderDetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import livedata.SingleLiveEvent

import app.session.SessionManager

import com.dev.pimmer.models.CancelOrderResponse
import com.dev.pimmer.models.CartOffer
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.models.PostOrderResponseOrder
import com.dev.pimmer.models.PostOrderResponseOrderPayment
import com.dev.pimmer.models.PutOrderPaymentRequest
import com.dev.pimmer.models.SettingsViewPreviewTemplate
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.OrdersRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.StoreRepository
import com.dev.pimmer.repository.UserRepository
import com.dev.pimmer.utils.network.Status

import resource.Resource

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class OrderDetailsViewModel(
    private val ordersRepository: OrdersRepository,
    private val userRepository: UserRepository,
    private val cartRepository: CartRepository,
    private val storeRepository: StoreRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) :
    ViewModel() {

    /**
     * One-off results for the screen, sent through events rather than held as state.
     */
    sealed class OrderDetailsEvent {
        data class ShowError(
            val error: String
        ) : OrderDetailsEvent()

        data class UpdatePaymentType(
            val payment: PostOrderResponseOrderPayment
        ) : OrderDetailsEvent()

        data class OrderCancelled(
            private val error: String
        ) : OrderDetailsEvent()

        data class NavigateToCart(
            val storeId: String
        ) : OrderDetailsEvent()

        object Empty : OrderDetailsEvent()
    }

    /**
     * A default Channel has no buffer, so each send suspends until a collector of eventFlow takes
     * the event, and receiveAsFlow hands each event to only one collector.
     */
    private val events = Channel<OrderDetailsEvent>()
    val eventFlow: Flow<OrderDetailsEvent> = events.receiveAsFlow()

    private val orderIdInput: SingleLiveEvent<String> = SingleLiveEvent()
    var previewTemplate: SingleLiveEvent<SettingsViewPreviewTemplate> =
        SingleLiveEvent()
        private set

    /**
     * Each id set through setOrderId starts a new liveData block. It emits loading, then the
     * repository response, and on success with a non-null message it sends OrderCancelled before
     * that response is emitted.
     */
    var canceledOrder: LiveData<Resource<CancelOrderResponse?>> =
        orderIdInput.switchMap { orderId: String ->
            liveData {
                val guestToken = sharedPreferencesDataSource.guestTokenFlow.first()
                emit(Resource.loading(null))
                val response = ordersRepository.cancelOrder(orderId, guestToken)
                if (response.status == Status.SUCCESS) {
                    response.data?.let {
                        it.message?.let { message ->
                            events.send(
                                OrderDetailsEvent.OrderCancelled(
                                    message
                                )
                            )
                        }
                    }

                }
                emit(response)
            }

        }
        private set

    companion object {}

    private val orderData: MutableLiveData<PostOrderResponseOrder?> =
        MutableLiveData()
    val order: LiveData<PostOrderResponseOrder?>
        get() = orderData

    fun setOrderId(id: String) {
        orderIdInput.value = id
    }

    fun loadStoreModel() {
        viewModelScope.launch {
            // The let block returns Unit, not null, so the CONTAIN fallback runs only when
            // SessionManager.storeTemp is null.
            SessionManager.storeTemp?.let {
                previewTemplate.value =
                    it.settings.viewPreviewTemplate
            } ?:
            run {
                previewTemplate.value =
                    SettingsViewPreviewTemplate.CONTAIN
            }

        }
    }

    fun loadOrderDetails(orderId: String) {
        viewModelScope.launch {
            // Empty is sent before the request, so collectors receive it ahead of any ShowError
            // from this load.
            events.send(OrderDetailsEvent.Empty)
            val guestToken = sharedPreferencesDataSource.guestTokenFlow.first()
            val response = ordersRepository.getOrder(orderId, guestToken)
            // A null result keeps the previously loaded order and shows the error.
            response.data?.let {
                orderData.value = it
            } ?: events.send(OrderDetailsEvent.ShowError(response.message.orEmpty()))
        }
    }

    fun repeatOrder() {
        viewModelScope.launch {
            val guestToken = sharedPreferencesDataSource.guestTokenFlow.first()
            // An order with two items yields two CartOffer entries that copy offerId, quantity and
            // comment. If the order has no items list, an empty list is sent.
            val items = arrayListOf<CartOffer>()
            order.value?.items?.forEach {
                items.add(
                    CartOffer(
                        offerId = it.offerId,
                        quantity = it.quantity,
                        comment = it.comment
                    )
                )
            }

            val request = CartRequest(
                shippingType = order.value?.shipping?.shippingType,
                shippingAddressId = order.value?.shipping?.shippingAddressId,
                items = items,
            )
            // With no loaded order or no storeId, the coroutine stops here without a network call
            // and without sending any event.
            val storeId = order.value?.storeId ?: return@launch
            val response = cartRepository.updateCart(
                request,
                storeId,
                guestToken
            )

            // Navigation happens only when the cart update returned data; otherwise the error is shown.
            if (response.data != null) events.send(OrderDetailsEvent.NavigateToCart(storeId))
            else events.send(OrderDetailsEvent.ShowError(response.message.orEmpty()))

        }
    }

    /**
     * Unlike the other calls, this one reads no guest token and sends no event.
     */
    fun saveDeviceToken(token: String) {
        viewModelScope.launch {
            userRepository.saveDeviceToken(token)
        }
    }

    fun setDonePayment(orderId: String, comment: String) {
        viewModelScope.launch {
            val guestToken = sharedPreferencesDataSource.guestTokenFlow.first()
            val response = ordersRepository.putOrderPaymentComment(
                orderId,
                guestToken,
                PutOrderPaymentRequest(comment)
            )
            // UpdatePaymentType is sent only when the response carries a payment with a non-null
            // paymentMethod. A response without data sends nothing, so no error reaches the
            // screen.
            response.data?.let {
                it.payment?.paymentMethod?.let {
                    events.send(
                        OrderDetailsEvent.UpdatePaymentType(it)
                    )
                }
            }
        }
    }
}
