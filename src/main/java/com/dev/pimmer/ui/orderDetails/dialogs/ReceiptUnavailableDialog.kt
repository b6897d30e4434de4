/*
 * Shows a bottom sheet with a title and a description, closed by its single button.
 * ReceiptsTypesDialog opens it for receipts that are in progress or unavailable.
 */
package com.dev.pimmer.ui.orderDetails.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ReceiptUnavailableDialogBinding
import com.dev.pimmer.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReceiptUnavailableDialog(
    private val title: String = "",
    private val description: String = ""
): BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so it must not be touched before the
     * view is created.
     */
    private lateinit var binding: ReceiptUnavailableDialogBinding

    private fun onCloseClick(view: View) {
        dismiss()
    }
    override fun getTheme(): Int {
        return R.style.PimBackgroundTransparentBottomSheetDialog
    }

    /**
     * The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog. The sheet opens
     * fully expanded with shape animations off.
     */
    @SuppressLint("RestrictedApi", "VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        with (dialog) {
            behavior.disableShapeAnimations()
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReceiptUnavailableDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Empty title or description strings still show as empty text views, since neither view is
        // hidden.
        binding.title.text = title
        binding.description.text = description

        binding.closeButton.setOnClickListener {
            onCloseClick(it)
        }
    }
}
