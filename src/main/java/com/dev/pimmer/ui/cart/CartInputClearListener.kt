/*
 * Passes the entered text to the view model as the promo code.
 */
package com.dev.pimmer.ui.cart

import input.InputTextListener

class CartInputClearListener(private val fragment: CartFragment) : InputTextListener {
    override fun onInput(data: String) {
        fragment.viewModel.setPromoCode(data)
    }
}
