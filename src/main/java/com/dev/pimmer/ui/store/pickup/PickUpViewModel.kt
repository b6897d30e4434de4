/*
 * Sets the cart's shipping to pick-up for a given address id and reports the outcome as at most
 * one UiState per request. selectPickUp builds the request, and updateCart sends it for the
 * current store and guest token. Each result then goes out through eventChannel to whoever
 * collects uiState.
 */
package com.dev.pimmer.ui.store.pickup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.models.ShippingType
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import app.session.SessionManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PickUpViewModel(
    private val cartRepository: CartRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : ViewModel() {

    sealed class UiState {
        object Unavailable : UiState()
        data class DeliveryName(val name: String) : UiState()
    }

    /**
     * This is a rendezvous channel, so send suspends until a collector receives. receiveAsFlow
     * hands each state to one collector only, and a later collector does not get earlier states.
     */
    private val eventChannel: Channel<UiState> = Channel()
    val uiState: Flow<UiState> = eventChannel.receiveAsFlow()

    private fun updateCart(body: CartRequest) {
        viewModelScope.launch {
            // Takes the current guest token once rather than following later changes.
            val guestToken = sharedPreferencesDataSource.guestTokenFlow.first()
            // With no store in the session, the coroutine ends without sending, so the dialog
            // receives no state.
            val store = SessionManager.storeTemp ?: return@launch

            val cartResponse = cartRepository.updateCart(body, store.generalInfo.storeId, guestToken)
            val cart = cartResponse.data

            // A response without data is shown as Unavailable; otherwise the title uses the cart's
            // shipping address text.
            if (cart == null) {
                eventChannel.send(UiState.Unavailable)
            } else {
                eventChannel.send(
                    UiState.DeliveryName(name = cart.shipping.shippingAddress)
                )
            }
        }
    }

    /**
     * Returns at once, and the outcome arrives only through uiState.
     */
    fun selectPickUp(deliveryId: String) {
        updateCart(
            CartRequest(
                shippingAddressId = deliveryId,
                shippingType = ShippingType.PICKUP.type
            )
        )
    }
}
