/*
 * Saves entered text as the contact phone in the view model, then shows it in the fragment.
 */
package com.dev.pimmer.ui.cart

import input.InputTextListener

class CartInputSaveListener(private val fragment: CartFragment) : InputTextListener {
    override fun onInput(data: String) {
        fragment.viewModel.setContactPhone(data)
        fragment.bindContactPhone(data)
    }
}
