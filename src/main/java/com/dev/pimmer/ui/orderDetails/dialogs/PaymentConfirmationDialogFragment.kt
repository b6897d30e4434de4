/*
 * Shows a bottom sheet with payment instructions for an order. The type string decides its
 * content. "cardToCard" shows the card number and owner and offers to copy the number, "invoice"
 * and "byCardOnInvoice" open the url through openPaymentLink, and any other type opens it through
 * openPaymentPage. The paid button always notifies the optional listener and then closes the
 * sheet.
 */
package com.dev.pimmer.ui.orderDetails.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PaidDialogBinding
import com.dev.pimmer.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import listeners.PaymentConfirmationListener

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. If the system
 * re-creates this fragment, these defaults are used instead of the values first passed in.
 */
class PaymentConfirmationDialogFragment(
    private val name: String = "",
    private val type: String = "",
    private val cardNumber: String? = null,
    private val cardOwner: String? = null,
    private val commentSent: Boolean = false,
    private val listener: PaymentConfirmationListener? = null,
    private val url: String? = null
): BottomSheetDialogFragment() {

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    /**
     * The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog. The sheet
     * starts fully expanded with shape animations off. The lint suppression covers the restricted
     * disableShapeAnimations call.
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
        val view = inflater.inflate(R.layout.dialog_payment_confirmation, container, false)
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the view inflated in onCreateView. The binding is kept as a local and passed to
        // onCopyClick, not stored.
        val binding = PaidDialogBinding.bind(view)

        // The title is set to the card-to-card text by default, and both non-card branches
        // overwrite it with name.
        binding.titleText.text = getString(R.string.pim_payment_card_to_card)
        binding.valueText.text = cardNumber
        binding.descriptionText.text = cardOwner
        binding.paidButton.setOnClickListener {
            onDoneClick(it)
        }

        if (type == "cardToCard") {

            binding.bottomButton.text = getString(R.string.pim_copy_number)
            binding.bottomButton.setOnClickListener {
                onCopyClick(binding, it)
            }
            // When a comment has already been sent, only the paid button's label changes. Its
            // click still runs onDoneClick.
            if (commentSent) {
                binding.paidButton.text = getString(R.string.pim_payment_comment_sent)
            }

        } else if (type == "invoice" || type == "byCardOnInvoice") {
            binding.titleText.text = name
            binding.descriptionText.visibility = View.GONE
            binding.valueText.visibility = View.GONE
            binding.bottomButton.text = getString(R.string.pim_pay_order)
            binding.bottomButton.setOnClickListener { openPaymentLink(it) }
        } else {
            binding.titleText.text = name
            binding.descriptionText.visibility = View.GONE
            binding.valueText.visibility = View.GONE
            binding.bottomButton.text = getString(R.string.pim_pay_order)
            binding.bottomButton.setOnClickListener { openPaymentPage(it) }
        }
    }

    /**
     * The listener is called before dismiss. With no listener, the sheet simply closes.
     */
    private fun onDoneClick(view: View) {
        listener?.onPaidClick()
        dismiss()
    }

    /**
     * Copies cardNumber as plain text, then changes the button label and adds a check icon to
     * confirm the copy. The sheet stays open.
     */
    private fun onCopyClick(binding: PaidDialogBinding, view: View) {
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText(
            "text",
            cardNumber
        ))
        binding.bottomButton.text = getString(R.string.pim_copy_done)
        binding.bottomButton.setTextRightIcon(R.drawable.ic_baseline_check_black_24_pim)
    }

    private fun openPaymentLink(view: View) {
        url?.let {
            val url = if (it.startsWith("https://") || it.startsWith("http://")) it else "https://$it"
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    private fun openPaymentPage(view: View) {
        url?.let {
            // Uses the same scheme rule as openPaymentLink and starts a VIEW intent for the
            // resulting uri.
            val url = if (it.startsWith("https://") || it.startsWith("http://")) it else "https://$it"
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }


}
