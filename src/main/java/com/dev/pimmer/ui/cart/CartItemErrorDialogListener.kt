/*
 * When a cart item error dialog is confirmed, corrects the cart from the error's offer id and
 * quantity, then dismisses the dialog.
 */
package com.dev.pimmer.ui.cart

import alert.AlertButtonListener
import androidx.fragment.app.DialogFragment
import com.dev.pimmer.models.ProductResponseError

class CartItemErrorDialogListener(
    private val error: ProductResponseError,
    private val fragment: CartFragment
) : AlertButtonListener {
    override fun onClick(dialog: DialogFragment) {
        if (error.code == "cartItem") {
            // A quantity of exactly -1.0 removes the offer; any other value, such as 2.0, becomes
            // the new quantity. Codes other than the two checked here only dismiss.
            if (error.quantity == -1.0) {
                fragment.viewModel.removeFromCart(error.offerId)
            } else {
                fragment.viewModel.updateQuantity(error.offerId, error.quantity)
            }
        } else if (error.code == "cartItemDisabled") {
            fragment.viewModel.updateQuantity(error.offerId, error.quantity)
        }
        dialog.dismiss()
    }
}
