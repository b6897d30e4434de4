/*
 * Shows a configurable alert dialog: constructor values decide which of the title, message and two
 * buttons appear, and onViewCreated fills the views that onCreateView inflated. Any null text
 * hides its view, and a button tap passes this dialog to the matching listener.
 */
package com.dev.pimmer.ui.dialogs.alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.dev.pimmer.R
import app.binding.AlertDialogBinding
import extensions.hide
import extensions.setDebouncedClickListener
import alert.AlertButtonListener

class PimAlertDialog(
    private val dismissOnContainerTap: Boolean = true,
    private val title: String? = null,
    private val message: String? = null,

    private val leftText: String? = null,
    private val leftTextColor: Int? = null,
    private val leftListener: AlertButtonListener? = null,

    private val rightText: String? = null,
    private val rightListener: AlertButtonListener? = null,
) : DialogFragment(R.layout.pim_dialog_alert) {

    private var binding: AlertDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy clears the binding, so use it only
     * while the view exists.
     */
    private val getBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AlertDialogBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getBinding
        // When enabled, a tap on the outer container closes the dialog without calling either
        // listener.
        if (dismissOnContainerTap) {
            binding.pimContainer.setDebouncedClickListener { dismiss() }
        }

        if (title != null) {
            binding.pimTitleView.text = title
        } else {
            binding.pimTitleView.hide()
        }
        if (message != null) {
            binding.pimMessageView.text = message
        } else {
            binding.pimMessageView.hide()
        }
        if (leftText != null) {
            binding.pimLeft.text = leftText
            // A null listener leaves the button visible, and its tap then does nothing.
            binding.pimLeft.setDebouncedClickListener { leftListener?.onClick(this) }
        } else {
            binding.pimLeft.hide()
        }

        // Must be a color resource id, because it is resolved through ContextCompat.getColor; it
        // is applied even when the left button is hidden.
        if (leftTextColor != null) {
            binding.pimLeft.setTextColor(ContextCompat.getColor(requireContext(), leftTextColor))
        }
        if (rightText != null) {
            binding.pimRight.text = rightText
            binding.pimRight.setDebouncedClickListener { rightListener?.onClick(this) }
        } else {
            binding.pimRight.hide()
        }
    }
}
