/*
 * Shows cart lines in a RecyclerView, either as editable rows with quantity controls or, when the
 * adapter is built with disabled set, as read-only rows that can only be removed. The disabled
 * flag alone picks the holder type for every row, so one adapter never mixes both kinds.
 * ListAdapter diffs submitted ProductResponse lists with ProductDiffCallback, and Quantity or
 * CommentChange payloads lead to partial rebinds of editable rows. User actions are passed to the
 * optional OrderItemListener, and shopSettings decides the image scaling and whether quantities
 * can be edited.
 */
package com.dev.pimmer.ui.cart.adapters

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CartOrderItemBinding
import app.binding.DisabledCartOrderBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dev.pimmer.R
import com.dev.pimmer.models.Offer
import com.dev.pimmer.models.ProductResponse
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.models.Settings
import com.dev.pimmer.models.SettingsViewPreviewTemplate
import com.dev.pimmer.ui.views.PIMLocalCartItemViewHolder
import extensions.hide
import extensions.setDebouncedClickListener
import extensions.show
import app.order.CommentChange
import app.order.OrderItemListener
import app.order.ProductDiffCallback
import app.order.Quantity
import utils.DimensionUtils
import utils.QuantityFormatter

/**
 * A null listener is allowed, and then every click still updates the row locally but reports
 * nothing.
 */
class CartOrdersAdapter(
    private val listener: OrderItemListener? = null,
    private val disabled: Boolean = false,
    private val shopSettings: Settings
) : ListAdapter<ProductResponse, RecyclerView.ViewHolder>(ProductDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CartOrdersViewHolder -> holder.bind(getItem(position))
            is DisabledCartOrdersViewHolder -> holder.bind(getItem(position))
        }
    }

    /**
     * Partial binds apply only to CartOrdersViewHolder; disabled rows have no payload handling.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        else when (holder) {
            is CartOrdersViewHolder -> {
                // Only the first payload is read. A Quantity refreshes the quantity label and a
                // CommentChange rebinds the row; any other type falls through to the call below.
                when (val payload = payloads.firstOrNull()) {
                    is Quantity -> holder.bindQuantity(getItem(position), payload.quantity)
                    is CommentChange -> holder.bindComment(getItem(position), payload.comment)
                }
            }
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * viewType is ignored, so every row created by one adapter instance has the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if (disabled)
        DisabledCartOrdersViewHolder(
            DisabledCartOrderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) else
        CartOrdersViewHolder(
            CartOrderItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Editable row that keeps quantity, quantityStock and offerId in fields of
     * PIMLocalCartItemViewHolder, which its click handlers read later.
     */
    inner class CartOrdersViewHolder(private val binding: CartOrderItemBinding) : PIMLocalCartItemViewHolder(
        binding.root) {

        // Exposes the quantity label to the base class, which productIncrease and productDecrease
        // are handed as well.
        override val productNumberTextView: TextView
            get() = binding.pimTextViewProductNumber

        // Full rebind that resets every view and reassigns all click listeners, so it is safe to
        // call on a recycled holder.
        fun bind(order: ProductResponse) {
            quantityStock = order.quantityStock

            // Warning
            if (order.error != null) {
                binding.pimProductWarningLayout.show()
                // The warning block shows for any error, but its text is filled only for errors
                // with code "cartItem" and is cleared for all others.
                binding.productWarningText.text = if (order.error?.code == "cartItem") order.error?.message else null
            } else binding.pimProductWarningLayout.hide()

            // Adjust comment's link
            binding.pimComment.paintFlags = binding.pimComment.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The label is reset on every bind, so a comment text set elsewhere on this view does
            // not survive a rebind.
            binding.pimComment.text = binding.pimComment.resources.getString(R.string.pim_cart_commentary)

            // Params
            if (order.cartOptionsDescription.isNotBlank()) {
                binding.pimTextViewCartOrderDescription.text = order.cartOptionsDescription
                binding.pimTextViewCartOrderDescription.show()
            } else binding.pimTextViewCartOrderDescription.hide()

            // Bonus and name
            if (order.cashbackCartFormated.isNotEmpty()) {
                binding.bonus.set(order.cashbackCartFormated)
                binding.bonus.show()
            } else binding.bonus.hide()
            binding.nameText.text = order.name

            // Price
            binding.pimTextViewCartOrderPrice.text = order.priceFormated

            // The 8 dp radius is converted to pixels for the view's display, so RoundedCorners
            // gets device pixels.
            val cornerRadius = DimensionUtils.dpToPx(8, binding.pimImageViewCartOrder.context)
            val glide = Glide.with(binding.pimImageViewCartOrder)
                .load(order.thumbnailUrl)
                .transform(FitCenter(), RoundedCorners(cornerRadius))

            // CONTAIN and COVER apply CenterInside or CenterCrop with the same radius; any other
            // template keeps the FitCenter transform set above.
            when (shopSettings.viewPreviewTemplate) {
                SettingsViewPreviewTemplate.CONTAIN -> glide.transform(CenterInside(), RoundedCorners(cornerRadius))
                SettingsViewPreviewTemplate.COVER -> glide.transform(CenterCrop(), RoundedCorners(cornerRadius))
                else -> {}
            }

            // Image
            glide.placeholder(R.drawable.bg_no_img_product_media_pim)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.pimImageViewCartOrder)

            // Switch goods
            binding.itemLayout.isClickable = false
            // This holder is created only when disabled is false, so the active branch is the one
            // a created row takes.
            if (!disabled) {
                // Active
                binding.pimComment.setDebouncedClickListener { listener?.onProductClicked(order) }
                binding.pimComment.show()
                binding.pimTextViewCartOrderPrice.show()
            } else {
                // Disabled
                binding.itemLayout.disabled = disabled
                binding.pimProductWarning.show()
                binding.pimComment.hide()
                binding.pimTextViewCartOrderPrice.hide()
            }

            // The delete button reports through onCommentChanged, and adapterPosition is read when
            // the click happens, not at bind time, so it follows moves in the list.
            binding.pimDelete.setDebouncedClickListener {
                listener?.onCommentChanged(
                    order.offerId,
                    adapterPosition
                )
            }
            binding.pimDelete.show()

            // Old price
            binding.pimTextViewGoodsOldPrice.text = order.oldPriceFormated
            binding.pimTextViewGoodsOldPrice.paintFlags =
                binding.pimTextViewGoodsOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The strike-through flag is added on each bind, and the old price shows only when its
            // formatted text is non-empty.
            if (order.oldPriceFormated.isEmpty()) binding.pimTextViewGoodsOldPrice.hide()
            else binding.pimTextViewGoodsOldPrice.show()


            // Quantity
            offerId = order.offerId
            // Copied into the base class field that the plus and minus handlers and plusColor
            // compare against.
            quantity = order.quantityOrder

            // Add goods
            val product = RecommendedProduct(
                offers = listOf(
                    Offer(
                        offerId = order.offerId,
                        quantityCart = quantity.toDouble()
                    )
                ),
                unit = order.unit,
                productId = order.productId,
                offerId = order.offerId,
                quantity = quantity.toDouble(),
                quantityStep = order.quantityStep,
                quantityMin = order.quantityMin
            )
            // With sales enabled the editable number label shows quantityOrder; with sales
            // disabled a separate read-only label shows order.quantity instead.
            if (!shopSettings.disabledSale) {
                binding.pimTextViewProductNumber.text = binding.pimTextViewProductNumber.resources.getString(
                    R.string.pim_cart_order_quantity,
                    QuantityFormatter.format(quantity.toFloat()),
                    order.unit
                )
                binding.pimTextViewProductQuantity.hide()

                open() // Active state
            } else {
                close() // Disabled state

                binding.pimTextViewProductQuantity.show()
                binding.pimTextViewProductQuantity.text = binding.pimTextViewProductQuantity.resources.getString(
                    R.string.pim_cart_order_quantity,
                    QuantityFormatter.format(order.quantity.toFloat()),
                    order.unit
                )
            }
            // Add click listener
            binding.plusButton.setOnClickListener {
                // The plus button and its larger holder area do the same thing: step the label
                // locally, then report a delta of +1.
                productIncrease(binding.pimTextViewProductNumber, product)
                listener?.onQuantityChanged(order, 1)
            }
            binding.plusHolder.setOnClickListener {
                productIncrease(binding.pimTextViewProductNumber, product)
                listener?.onQuantityChanged(order, 1)
            }


            // At or below quantityMin a minus tap reports through onCommentChanged instead of
            // lowering the count; for example with quantityMin 1 and quantity 1 nothing is
            // decreased, while with quantity 3 the count steps down and -1 is reported.
            binding.minusHolder.setOnClickListener {
                if (quantity <= order.quantityMin) listener?.onCommentChanged(
                    order.offerId,
                    adapterPosition
                )
                else {
                    productDecrease(binding.pimTextViewProductNumber, product)
                    listener?.onQuantityChanged(order, -1)
                }
            }
            // Same rule as minusHolder, so both minus targets behave alike.
            binding.minusButton.setOnClickListener {
                if (quantity <= order.quantityMin) listener?.onCommentChanged(
                    order.offerId,
                    adapterPosition
                )
                else {
                    productDecrease(binding.pimTextViewProductNumber, product)
                    listener?.onQuantityChanged(order, -1)
                }
            }

            // Change decrement color
            binding.minusButton.drawable.setTint(
                ContextCompat.getColor(
                    itemView.context,
                    if (quantity <= order.quantityMin) R.color.pim_default_deselected
                    else R.color.pim_buy_button_plus_color
                )
            )

            // Disabled rows, and every row while sales are off, stay closed. Only the others get
            // the plus-button state update.
            if (disabled || shopSettings.disabledSale) close() // Always disabled
            else {
                // Runs after the quantity block above, so the add-to-cart block is shown again for
                // rows that can be edited.
                open() // Active

                // Updates the overlay that marks the plus button as unavailable, based on stock
                // and the current quantity.
                plusColor() // Add increase active color
            }

        }


        // The comment argument is unused; a CommentChange payload leads to a full rebind from the
        // row's ProductResponse.
        fun bindComment(order: ProductResponse, comment: String) {
            bind(order)
        }

        // Refreshes only the labels from the payload quantity; the quantity field and the click
        // listeners keep the values from the last full bind.
        fun bindQuantity(order: ProductResponse, quantity: Double) {
            if (!shopSettings.disabledSale) {
                binding.pimTextViewProductNumber.text = binding.pimTextViewProductNumber.resources.getString(
                    R.string.pim_cart_order_quantity,
                    QuantityFormatter.format(quantity.toFloat()),
                    order.unit
                )
                binding.pimTextViewProductQuantity.hide()

                open()
            } else {
                // Sales disabled: the read-only label shows order.quantity, not the payload value.
                close()

                binding.pimTextViewProductQuantity.show()
                binding.pimTextViewProductQuantity.text = binding.pimTextViewProductQuantity.resources.getString(
                    R.string.pim_cart_order_quantity,
                    QuantityFormatter.format(order.quantity.toFloat()),
                    order.unit
                )
            }
        }


        // Empty, so closing leaves whatever open() has already made visible.
        override fun close() {

        }

        override fun openProduct(product: RecommendedProduct) {

        }

        // Shows the quantity controls block.
        override fun open() {
            binding.pimAddToCartBlock.show()

        }

        override fun plusColor() {
            // The overlay is hidden when quantityStock is 0.0 or stock exceeds the quantity; for
            // example stock 5 with quantity 4 hides it, stock 5 with quantity 5 shows it, and
            // stock 0.0 always hides it.
            binding.plusDisabled.visibility = if (quantityStock == 0.0 || quantityStock > quantity) View.GONE else View.VISIBLE

        }
    }

    /**
     * Read-only row used when the adapter is disabled; it has no quantity controls and handles no
     * payloads.
     */
    inner class DisabledCartOrdersViewHolder(private val binding: DisabledCartOrderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Binds name, options and image with the same Glide setup as the editable row, then makes
         * the whole container a remove target.
         */
        fun bind(order: ProductResponse) {
            // Name and params
            if (order.cartOptionsDescription.isNotBlank()) {
                binding.pimTextViewCartOrderDescription.text = order.cartOptionsDescription
                binding.pimTextViewCartOrderDescription.show()
            } else binding.pimTextViewCartOrderDescription.hide()

            binding.nameText.text = order.name

            // Image
            val cornerRadius = DimensionUtils.dpToPx(8, binding.pimImageViewCartOrder.context)
            val glide = Glide.with(binding.pimImageViewCartOrder)
                .load(order.thumbnailUrl)
                .transform(FitCenter(), RoundedCorners(cornerRadius))

            when (shopSettings.viewPreviewTemplate) {
                SettingsViewPreviewTemplate.CONTAIN -> glide.transform(CenterInside(), RoundedCorners(cornerRadius))
                SettingsViewPreviewTemplate.COVER -> glide.transform(CenterCrop(), RoundedCorners(cornerRadius))
                else -> {}
            }


            // Image
            glide.placeholder(R.drawable.bg_no_img_product_media_pim)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.pimImageViewCartOrder)

            // A tap anywhere on the container reports the whole ProductResponse to
            // onProductRemoved, debounced like the editable row's buttons.
            binding.pimContainer.setDebouncedClickListener {
                listener?.onProductRemoved(
                    order
                )
            }

            // The adapter's disabled flag is passed to the container on every bind, so a recycled
            // view shows the disabled look.
            binding.pimContainer.disabled = disabled
        }
    }
}
