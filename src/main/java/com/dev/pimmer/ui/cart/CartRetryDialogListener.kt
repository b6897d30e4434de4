/*
 * Dialog button handler whose only action is dismissing the dialog it belongs to.
 */
package com.dev.pimmer.ui.cart

import alert.AlertButtonListener
import androidx.fragment.app.DialogFragment

class CartRetryDialogListener : AlertButtonListener {
    override fun onClick(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
