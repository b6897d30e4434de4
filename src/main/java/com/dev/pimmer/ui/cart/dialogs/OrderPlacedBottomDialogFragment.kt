/*
 * Shows a bottom sheet that confirms an order and prints the order id in bold inside the caption.
 * onCreateDialog makes the sheet open fully expanded, onCreateView inflates the layout, and
 * onViewCreated fills the title and caption and makes the button close the sheet. The order id
 * comes in through the constructor and defaults to an empty string.
 */
package com.dev.pimmer.ui.cart.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogPromoBinding
import com.dev.pimmer.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class OrderPlacedBottomDialogFragment(private val orderId: String = "") :
    BottomSheetDialogFragment() {
    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    @SuppressLint("RestrictedApi", "VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Shape animations are turned off and the state is set to expanded before the dialog is
        // returned, so the sheet opens at full height.
        dialog.behavior.disableShapeAnimations()
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_order_placed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogPromoBinding.bind(view)
        with(binding) {
            title.text = getString(R.string.pim_order_placed_title)
            val caption = getString(R.string.pim_order_placed_caption, orderId)
            // The id's position in the formatted caption gives the bold range. For example, id
            // "A17" found at index 10 bolds characters 10 to 13. With an empty id the range is 0
            // to 0, so no text is bold.
            val startIndex = caption.indexOf(orderId)
            val spannable: Spannable = Spannable.Factory.getInstance().newSpannable(caption)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), startIndex,
                startIndex + orderId.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            description.text = spannable
            // The only action on the sheet is to close it.
            pimButtonDialogPromoShow.setOnClickListener {
                dismiss()
            }
        }
    }
}
