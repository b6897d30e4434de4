package com.dev.pimmer.ui.cart

import input.TextInputListener

class CartInputSaveListener(private val fragment: CartFragment) : TextInputListener {
    override fun onInput(data: String) {
        // Stores the phone in the view model, then shows it on screen.
        fragment.viewModel.setContactPhone(data)
        fragment.updateContactPhone(data)
    }
}
