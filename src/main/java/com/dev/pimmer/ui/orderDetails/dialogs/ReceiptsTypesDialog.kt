/*
 * Lists an order's receipts as tappable rows in a bottom sheet, one ButtonBarView per receipt in
 * list order. Once the binding is inflated, onViewCreated builds the rows. A tap closes this sheet
 * and then either shows ReceiptUnavailableDialog or opens the receipt url in a viewer. PRODUCTS,
 * DELIVERY and SERVICE_FEE rows get their own icon and title.
 */
package com.dev.pimmer.ui.orderDetails.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.ReceiptsTypesDialogBinding
import app.ui.ButtonBarView
import com.dev.pimmer.R
import com.dev.pimmer.models.ReceiptModel
import com.dev.pimmer.models.ReceiptStatus
import com.dev.pimmer.models.ReceiptType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import utils.DimensionUtils

class ReceiptsTypesDialog(
    private val receipts: List<ReceiptModel> = emptyList()
): BottomSheetDialogFragment() {

    private val tag = ReceiptsTypesDialog::class.simpleName

    private lateinit var binding: ReceiptsTypesDialogBinding

    /**
     * Must run after onCreateView, because it adds views to binding.buttonsLayout. The same
     * chevron drawable is shared by every row.
     */
    private fun addReceiptRows() {
        val rightArrow = ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right_receipt_pim)
        var icon: Drawable? = null
        var buttonBarView: ButtonBarView? = null
        var title: String? = null

        for (receipt in receipts) {
            buttonBarView = ButtonBarView(requireContext())
            // Rows fill the width with 16 dp start and end margins and 8 dp below each row,
            // converted to pixels for the current context.
            buttonBarView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = DimensionUtils.dpToPx(16, requireContext())
                marginEnd = DimensionUtils.dpToPx(16, requireContext())
                bottomMargin = DimensionUtils.dpToPx(8, requireContext())
            }
            // Each listener captures its own receipt from the loop, so a tap opens the receipt of
            // that row.
            buttonBarView.setOnClickListener {
                onReceiptClick(receipt, it)
            }

            when (receipt.type) {
                ReceiptType.PRODUCTS -> {
                    icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_ep_goods_pim)
                    title = getString(R.string.pim_goods_text)
                    buttonBarView.bind(rightArrow, icon, title)
                }
                ReceiptType.DELIVERY -> {
                    icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_box_arrow_left_pim)
                    title = getString(R.string.pim_delivery_title)
                    buttonBarView.bind(rightArrow, icon, title)
                }
                ReceiptType.SERVICE_FEE -> {
                    icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_coins_pim)
                    title = getString(R.string.pim_order_detail_additional_cost)
                    buttonBarView.bind(rightArrow, icon, title)
                }
                else -> {
                    // Do nothing
                }
            }

            binding.buttonsLayout.addView(buttonBarView)

        }
    }

    private fun onReceiptClick(receipt: ReceiptModel, view: View) {
        openReceipt(receipt)
    }
    private fun openReceipt(receipt: ReceiptModel) {
        // IN_PROGRESS and UNAVAILABLE receipts do not open a url. Instead, they show the receipt's
        // own title and description in a separate sheet, through the parent fragment manager.
        if (receipt.status == ReceiptStatus.IN_PROGRESS || receipt.status == ReceiptStatus.UNAVAILABLE) {
            dismiss()
            val receiptUnavailableDialog = ReceiptUnavailableDialog(receipt.title, receipt.description)
            receiptUnavailableDialog.show(parentFragmentManager, ReceiptUnavailableDialog::class.simpleName)
            return
        }

        // For any other status, this sheet is dismissed before the browser intent starts.
        dismiss()
        val url: String = receipt.url
        val urlHttps = if (url.startsWith("https://") || url.startsWith("http://")) {
            url
        } else "https://$url"

        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(urlHttps)
        startActivity(browserIntent)
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    /**
     * The sheet opens fully expanded with shape animations off, like the other order-detail
     * dialogs.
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
        binding = ReceiptsTypesDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The rows are built once per view creation. If the view is created again, the new layout
        // is filled afresh.
        addReceiptRows()
    }
}
