/*
 * Shows a bottom sheet with the given title and description and one OK button that dismisses it.
 * onCreateDialog opens the sheet already expanded with shape animations off. onCreateView inflates
 * the binding, and onViewCreated then fills the texts and wires the button, so onViewCreated
 * depends on the binding already being set.
 */
package com.dev.pimmer.ui.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import binding.BaseBottomDialogBinding

import com.dev.pimmer.R
import com.dev.pimmer.core.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BaseBottomDialog(
        private val title: String = "",
        private val description: String = ""
) : BaseBottomSheetDialogFragment() {
    private var binding: BaseBottomDialogBinding? = null
    /**
     * Throws if read while binding is still null, that is, before onCreateView has run.
     */
    private val requireBinding get() = binding!!

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    @SuppressLint("RestrictedApi", "VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws if the superclass returns any dialog other than a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.disableShapeAnimations()
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = BaseBottomDialogBinding.inflate(inflater)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.titleText.text = title
        requireBinding.descriptionText.text = description

        // The button is made visible and given its label here, whatever state the layout gives it.
        requireBinding.okButton.visibility = View.VISIBLE
        requireBinding.okButton.text = getString(R.string.pim_ok)
        requireBinding.okButton.setOnClickListener {
            dismiss()
        }
    }
}
