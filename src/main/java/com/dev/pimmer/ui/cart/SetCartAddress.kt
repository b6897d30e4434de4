/*
 * Hands the chosen delivery address to the SDK delegate, then sets the cart state to
 * AddressSelected.
 */
package com.dev.pimmer.ui.cart

import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.DeliveryAddress

internal fun setCartAddress(address: DeliveryAddress, model: CartViewModel) {
    // With no delegate set, this call is skipped but the state still changes.
    SDKInteraction.userAddressDelegate?.selectedAddress(address)
    model.mutableState.value = CartViewModel.State.AddressSelected
}
