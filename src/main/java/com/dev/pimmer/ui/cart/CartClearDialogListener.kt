/*
 * Clears the cart through the fragment's view model, then dismisses the confirming dialog.
 */
package com.dev.pimmer.ui.cart

import alert.AlertButtonListener
import androidx.fragment.app.DialogFragment

class CartClearDialogListener(private val fragment: CartFragment) : AlertButtonListener {
    override fun onClick(dialog: DialogFragment) {
        fragment.viewModel.clearCart()
        dialog.dismiss()
    }
}
