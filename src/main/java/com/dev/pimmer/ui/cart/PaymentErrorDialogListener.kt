/*
 * Dismisses a payment error dialog and then, only for a fatal paySystem error, opens the payment
 * type dialog.
 */
package com.dev.pimmer.ui.cart

import alert.AlertButtonListener
import androidx.fragment.app.DialogFragment
import com.dev.pimmer.models.Error

class PaymentErrorDialogListener(
    private val error: Error,
    private val fragment: CartFragment
) : AlertButtonListener {
    override fun onClick(dialog: DialogFragment) {
        dialog.dismiss()
        if (error.type == "fatal" && error.code == "paySystem") {
            fragment.openPaymentTypeDialog()
        }
    }
}
