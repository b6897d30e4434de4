package com.dev.pimmer.ui.cart

import input.TextInputListener

class CartInputClearListener(private val fragment: CartFragment) : TextInputListener {
    override fun onInput(data: String) {
        // Passes the entered text to the view model as the promo code.
        fragment.viewModel.setPromoCode(data)
    }
}
