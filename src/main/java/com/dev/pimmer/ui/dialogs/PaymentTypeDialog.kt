/*
 * Shows a bottom-sheet dialog that lists payment types and reports the user's choice to a
 * listener. onCreateDialog first creates the view model and then styles the BottomSheetDialog.
 * setupViews takes payment systems from the constructor, or from the session's storeTemp if none
 * were passed. It turns them into row models and gives them to the adapter. Row taps either ask
 * for a new card or select a payment type, and both dismiss the dialog. A delete request dismisses
 * the dialog only when the listener calls back. binding is cleared in onDestroy and listener in
 * onDetach.
 */
package com.dev.pimmer.ui.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseDialogFragment
import com.dev.pimmer.models.PaymentSystem
import com.dev.pimmer.models.PaymentTypeModel
import com.dev.pimmer.ui.cart.adapters.PaymentTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.binding.PaymentTypeDialogBinding
import factory.ViewModelFactory
import payment.PaymentTypeListener
import payment.PaymentTypeViewModel
import app.session.SessionManager

/**
 * selectedPaymentId is compared with both saved card ids and system ids to mark one row as
 * selected; removable is passed to the adapter unchanged.
 */
class PaymentTypeDialog(
    private val paymentSystems: List<PaymentSystem>? = null,
    private val selectedPaymentId: String? = null,
    private val removable: Boolean = true,
) : BaseDialogFragment(R.layout.dialog_payment_type) {

    /**
     * The caller sets this; after onDetach it is null, so the safe calls below do nothing.
     */
    var listener: PaymentTypeListener? = null
    private var binding: PaymentTypeDialogBinding? = null
    private lateinit var paymentTypeAdapter: PaymentTypeAdapter
    private var paymentTypeViewModel: PaymentTypeViewModel? = null

    private fun applyBottomSheetStyle(dialog: Dialog) {
        dialog.window?.apply {
            val metrics = DisplayMetrics()
            this.windowManager.defaultDisplay.getMetrics(metrics)

            val topColorDrawable = GradientDrawable().apply {
            }
            val whiteDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.WHITE)
            }

            // The white layer is pushed down by the screen height below the top layer
            val layerDrawable = LayerDrawable(arrayOf<Drawable>(topColorDrawable, whiteDrawable))
            // For example, on a display 2000 px tall, layer 1 begins 2000 px below the top of the
            // window bounds. In a window no taller than the display, only the first layer fills
            // the visible area.
            layerDrawable.setLayerInsetTop(1, metrics.heightPixels)
            setBackgroundDrawable(layerDrawable)
        }
    }

    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    /**
     * RestrictedApi is suppressed because of behavior.disableShapeAnimations below.
     */
    @SuppressLint("RestrictedApi", "VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view model is created before the dialog is built, on each dialog creation.
        setupViewModel()
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            applyBottomSheetStyle(this)
            this.behavior.disableShapeAnimations()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return PaymentTypeDialogBinding.inflate(layoutInflater).apply {
            // The binding is kept so setupViews can reach the recycler; onDestroy sets it back to
            // null.
            binding = this
        }.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun createAdapter(removable: Boolean): PaymentTypeAdapter {
        return PaymentTypeAdapter(object : PaymentTypeAdapter.PaymentTypeListener {
            override fun onPaymentTypeClicked(item: PaymentTypeModel) {
                // These two ids belong to the add-card rows built in buildPaymentTypeModels, where
                // the row id is paySystemCode. Saved card rows use cardId, so they go to
                // onPaymentTypeSelected.
                if (item.id == "cardWoopkassa" || item.id == "humansPay") listener?.onAddCard()
                else listener?.onPaymentTypeSelected(item)
                dismiss()
            }

            override fun onPaymentIdSelected(id: String) {
                // Here dismissal waits for the listener's completion callback, while a click
                // dismisses at once.
                listener?.onDeleteCard(id) {
                    dismiss()
                }
            }
        }, removable)
    }

    override fun setupViews(view: View) {
        // If both sources are null, the method returns early, paymentTypeAdapter stays unassigned
        // and the recycler gets no adapter.
        val systems = paymentSystems ?: SessionManager.storeTemp?.paymentSystems ?: return

        paymentTypeAdapter = createAdapter(removable)
            .apply { submitList(buildPaymentTypeModels(systems)) }

        binding?.paymentTypesRecycler?.apply {
            adapter = paymentTypeAdapter
            setHasFixedSize(true)
        }
    }

    fun setupViewModel() {
        paymentTypeViewModel = ViewModelProviders.of(this, ViewModelFactory())
            .get(PaymentTypeViewModel::class.java)
    }

    /**
     * Row order follows the input. For example, a card system with two saved cards gives card1,
     * card2 and then its add-card row, while any other system gives one row.
     */
    private fun buildPaymentTypeModels(list: List<PaymentSystem>): List<PaymentTypeModel> {
        return buildList {
            list.forEach { system ->
                val model =
                    if (system.paySystemCode == "cardWoopkassa" || system.paySystemCode == "humansPay") {
                        // Each saved card row is added straight inside this loop, so it comes
                        // before its system's add-card row.
                        system.params.forEach { card ->
                            PaymentTypeModel(
                                card.cardId,
                                card.pan,
                                system.paySystemImage,
                                system.paySystemImageDark,
                                selectedPaymentId == card.cardId,
                                true,
                                system.paySystemId
                            ).also {
                                add(it)
                            }
                        }

                        // The add-card row is never marked selected; its id is the system code
                        // that the click handler checks.
                        PaymentTypeModel(
                            system.paySystemCode,
                            getString(R.string.pim_add_card_button),
                            system.paySystemImage,
                            system.paySystemImageDark,
                            false
                        )
                    } else {
                        PaymentTypeModel(
                            system.paySystemId,
                            system.paySystemName,
                            system.paySystemImage,
                            system.paySystemImageDark,
                            selectedPaymentId == system.paySystemId
                        )
                    }

                // This adds each system's final row: the add-card row for card systems, or the
                // system's only row for the others.
                add(model)
            }
        }
    }
}
