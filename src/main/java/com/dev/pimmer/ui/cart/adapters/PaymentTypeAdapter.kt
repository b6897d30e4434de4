/*
 * Shows payment methods as list rows and keeps one row selected, tracked by selectedPosition and
 * selectedView, which every holder reads and writes. bind copies error text, selection state and a
 * resolved PIMPaymentType into the row. For card rows, when allowed, it also shows a reveal view
 * and, after layout, a swipe listener. A row click, a radio-button click or a short tap notifies
 * the listener and then calls applyPaymentType. applyPaymentType moves the checked mark from the
 * previous row to this one and flips the isSelected flags on the models in place. Tapping the
 * reveal view reports only the model's id.
 */
package com.dev.pimmer.ui.cart.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import extensions.hide
import extensions.setDebouncedClickListener
import extensions.show
import com.dev.pimmer.models.PaymentTypeModel
import com.dev.pimmer.ui.views.PIMPaymentType
import com.dev.pimmer.ui.views.PIMPaymentTypeView
import com.dev.pimmer.ui.views.verticalstack.TwoTextViews
import java.util.Calendar
import kotlin.math.abs
import app.binding.PimkitItemPaymentTypeBinding
import app.order.PaymentTypeDiffCallback

/**
 * allowReveal gates the reveal view, its click and the swipe listener for card rows; with false,
 * every row takes the else branch that clears them.
 */
class PaymentTypeAdapter(
    private val listener: PaymentTypeListener,
    private val allowReveal: Boolean
) : ListAdapter<PaymentTypeModel, PaymentTypeAdapter.PaymentViewHolder>(PaymentTypeDiffCallback()) {

    /**
     * Starts at 0, so until a selected item is bound, the first applyPaymentType clears isSelected
     * on item 0 of currentList.
     */
    var selectedPosition: Int = 0
        private set

    /**
     * The row view shown as checked, shared by all holders so that any holder can uncheck the
     * previous one.
     */
    private var selectedView: PIMPaymentTypeView? = null

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PimkitItemPaymentTypeBinding.inflate(inflater, parent, false)
        return PaymentViewHolder(binding)
    }

    /**
     * onPaymentTypeClicked fires on row, radio-button and short-tap clicks; onPaymentIdSelected
     * fires only from the reveal view.
     */
    interface PaymentTypeListener {
        fun onPaymentTypeClicked(paymentTypeModel: PaymentTypeModel)
        fun onPaymentIdSelected(paymentId: String)
    }

    inner class PaymentViewHolder(private val binding: PimkitItemPaymentTypeBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Touch state belongs to each holder and is overwritten on every ACTION_DOWN.
         */
        private var downTime: Long = 0L
        private var downRawX: Float = 0f
        private var downTranslationX: Float = 0f
        private val swipeThresholdMs: Int = 200
        private lateinit var paymentTypeModel: PaymentTypeModel

        fun bind(paymentTypeModel: PaymentTypeModel) {
            this.paymentTypeModel = paymentTypeModel

            // Rows are recycled, so the empty case must clear the text and hide the view, or a
            // previous item's error would stay visible.
            if (paymentTypeModel.error.isNotEmpty()) {
                binding.pimPaymentTypeHolder.binding.pimTextViewTypeError.run {
                    text = paymentTypeModel.error
                    show()
                }
            } else {
                binding.pimPaymentTypeHolder.binding.pimTextViewTypeError.run {
                    text = null
                    hide()
                }
            }

            if (paymentTypeModel.isSelected) {
                // Only selected items set these fields. If several models are marked selected,
                // the one bound last wins.
                selectedPosition = adapterPosition
                selectedView = binding.pimPaymentTypeHolder
            } else if (selectedView == binding.pimPaymentTypeHolder) {
                selectedView = null
            }

            // Resolved once per bind and captured by the click lambdas below, so clicks act on the
            // type as it was when the row was bound.
            val type = resolvePaymentType(paymentTypeModel)

            // AddCard rows show an arrow and no radio button, and applyPaymentType never checks
            // them.
            if (type == PIMPaymentType.AddCard) {
                binding.pimPaymentTypeHolder.binding.pimRadioButtonEnabled.hide()
                binding.pimCommentArrow.show()
                binding.pimPaymentTypeHolder.showAddCard()
            } else {
                binding.pimPaymentTypeHolder.binding.pimRadioButtonEnabled.show()
                binding.pimCommentArrow.hide()
                binding.pimPaymentTypeHolder.bindTitleAndIcon(
                    paymentTypeModel.name,
                    paymentTypeModel.icon,
                    paymentTypeModel.iconDark,
                    paymentTypeModel.isSelected
                )
            }

            if (paymentTypeModel.isCard && allowReveal && paymentTypeModel.isCard
                && paymentTypeModel.id != "humansPay"
            ) {
                binding.pimRevealTextView.run {
                    show()
                    // Posted so that the reveal view has been laid out; its width is likely still
                    // 0 while bind runs.
                    post { adjustRevealWidth(this@PaymentViewHolder, binding) }
                    setOnClickListener { view -> onRevealClicked(this@PaymentTypeAdapter, paymentTypeModel, view) }
                }
                binding.pimPaymentTypeHolder.binding.pimRadioButtonEnabled.run {
                    setOnClickListener { view -> onCardButtonClicked(this@PaymentTypeAdapter, paymentTypeModel, this@PaymentViewHolder, type, view) }
                }
            } else {
                binding.pimRevealTextView.run {
                    hide()
                    setOnClickListener(null)
                }
                // Holders are recycled, so listeners set by an earlier card binding, including the
                // swipe touch listener, must be removed here.
                binding.pimPaymentTypeHolder.binding.pimRadioButtonEnabled.setOnClickListener(null)
                binding.pimPaymentTypeHolder.setOnTouchListener(null)
            }

            // The click notifies the listener first and then updates the checked state locally
            // without waiting for a new list.
            binding.pimHolder.setDebouncedClickListener {
                listener.onPaymentTypeClicked(paymentTypeModel)
                applyPaymentType(type)
            }
        }

        /**
         * Installed only once the reveal width is known: that width is the slide distance.
         */
        @SuppressLint("ClickableViewAccessibility")
        private fun setupSwipeListener(slideDistance: Float) {
            // Replaces any touch listener installed by an earlier bind of this holder.
            binding.pimPaymentTypeHolder.setOnTouchListener { view, event -> onSwipeTouch(this, slideDistance, this@PaymentTypeAdapter, view, event) }
        }

        // A short press acts as a click; dragging left slides the row open by slideDistance
        private fun onSwipeTouch(
            holder: PaymentViewHolder,
            slideDistance: Float,
            adapter: PaymentTypeAdapter,
            view: View,
            event: MotionEvent
        ): Boolean {
            // 16dp converted to pixels, the minimum horizontal travel before a move counts as a
            // drag.
            val dragThreshold: Float = TwoTextViews.dpToPx(16f)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Taken from the wall clock, and compared with the release time to tell a tap
                    // from a hold.
                    downTime = Calendar.getInstance().timeInMillis
                    downRawX = event.rawX
                    downTranslationX = view.getX() - event.rawX
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    val upTime = Calendar.getInstance().timeInMillis
                    // A release within 200 ms counts as a click; for example, down at 1000 and up
                    // at 1150 gives 150, so the row is selected. Longer presses do nothing on
                    // release, and returning true keeps the row's own click listener from firing.
                    if (upTime - downTime < swipeThresholdMs) {
                        adapter.listener.onPaymentTypeClicked(paymentTypeModel)
                        applyPaymentType(resolvePaymentType(paymentTypeModel))
                    }
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val distance: Float = event.rawX - downRawX
                    // True only for a leftward drag past 16dp. Here distance is always negative,
                    // so the row slides to -slideDistance. With slideDistance = 56px, dragging
                    // from 300 to 260 moves the view to x = -56.
                    if (abs(distance) > dragThreshold && !(event.rawX > downRawX)) {
                        val location: Float = if (distance < 0) -slideDistance else 0f
                        view.animate().x(location).setDuration(200L).start()
                    } else {
                        // Small moves, and any rightward move, animate the view to x equal to the
                        // 16dp threshold in pixels.
                        view.animate().x(dragThreshold).setDuration(200L).start()
                    }
                    return true
                }
                else -> return false
            }
        }

        /**
         * The selected state is checked first, so a selected model with either listed id resolves
         * to Selected, not AddCard.
         */
        private fun resolvePaymentType(item: PaymentTypeModel): PIMPaymentType {
            return if (item.isSelected) {
                PIMPaymentType.Selected
            } else if (item.id == "cardWoopkassa" || item.id == "humansPay") {
                PIMPaymentType.AddCard
            } else {
                PIMPaymentType.Default
            }
        }

        /**
         * Same effect as a row click, but with the type captured at bind time.
         */
        private fun onCardButtonClicked(
            adapter: PaymentTypeAdapter,
            item: PaymentTypeModel,
            holder: PaymentViewHolder,
            type: PIMPaymentType,
            v: View
        ) {
            adapter.listener.onPaymentTypeClicked(item)
            holder.applyPaymentType(type)
        }

        private fun applyPaymentType(type: PIMPaymentType) {
            // Does nothing when this row is already checked or is an AddCard row, so repeated
            // clicks do not flip flags again.
            if (selectedView != binding.pimPaymentTypeHolder && type != PIMPaymentType.AddCard) {
                binding.pimPaymentTypeHolder.setChecked(true)
                selectedView?.setChecked(false)
                selectedView = binding.pimPaymentTypeHolder
                // Clears the flag on the previous model in place when selectedPosition still
                // indexes currentList.
                currentList.getOrNull(selectedPosition)?.isSelected = false
                paymentTypeModel.isSelected = true
                // adapterPosition is RecyclerView.NO_POSITION (-1) for a detached holder;
                // getOrNull then finds no model to clear on the next selection.
                selectedPosition = adapterPosition
            }
        }

        private fun onRevealClicked(adapter: PaymentTypeAdapter, item: PaymentTypeModel, v: View) {
            // Only the id is passed on; selection state is not changed here.
            adapter.listener.onPaymentIdSelected(item.id)
        }

        private fun adjustRevealWidth(holder: PaymentViewHolder, binding: PimkitItemPaymentTypeBinding) {
            // The slide distance is the reveal width minus 32dp; for example, a width of 88px at a
            // density where 32dp is 32px gives 56px.
            holder.setupSwipeListener((binding.pimRevealTextView.width - TwoTextViews.dpToPx(32f)))
        }
    }

    companion object {

    }
}
