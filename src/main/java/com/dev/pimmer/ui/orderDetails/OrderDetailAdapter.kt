/*
 * Renders the line items of an order in a RecyclerView and reports taps on an item back to the
 * screen. ListAdapter diffs submitted lists with OrderItemDiffCallback, onCreateViewHolder
 * inflates one OrderItemBinding per row, and onBindViewHolder hands the current item to the
 * holder. The holder fills the texts, the quantity and bonus views and the image, and draws the
 * row background on every row except the last. DividerItemDecoration is a separate decoration that
 * paints a drawable below each child.
 */
package com.dev.pimmer.ui.orderDetails

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.OrderItemBinding
import callbacks.OrderItemDiffCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dev.pimmer.R
import com.dev.pimmer.models.PostOrderResponseOrderItem
import com.dev.pimmer.models.SettingsViewPreviewTemplate
import extensions.hide
import extensions.invisible
import extensions.setDebouncedClickListener
import extensions.show
import com.bumptech.glide.load.engine.DiskCacheStrategy
import utils.DimensionUtils
import utils.QuantityFormatter
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * The viewPreviewTemplate argument is stored but not read by any code in this class.
 */
class OrderDetailAdapter(
    private val listener: OrderDetailListener,
    private val viewPreviewTemplate: SettingsViewPreviewTemplate
): ListAdapter<PostOrderResponseOrderItem, OrderDetailAdapter.OrderDetailViewHolder>(
    OrderItemDiffCallback()
) {
    override fun onBindViewHolder(holder: OrderDetailViewHolder, position: Int) {
        val orderItem = getItem(position)
        holder.bind(orderItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailViewHolder {
        val binding = OrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return OrderDetailViewHolder(binding)
    }

    inner class OrderDetailViewHolder(private val binding: OrderItemBinding): RecyclerView.ViewHolder(binding.root) {

        /**
         * Captured once when the holder is created, so that bind can put it back after an earlier
         * bind for the last row cleared it.
         */
        private val contentBackground: Drawable? = binding.content.background

        fun bind(item: PostOrderResponseOrderItem) {

            binding.optionDescription.text = item.cartOptionsDescription
            // Each branch sets visibility explicitly because holders are recycled, and a row shown
            // earlier may have hidden this view.
            if (item.cartOptionsDescription.isBlank()) binding.optionDescription.visibility = View.GONE
            else binding.optionDescription.visibility = View.VISIBLE

            binding.itemName.text = item.name

            bindDeltaSum(binding, item)

            if (!item.comment.isBlank()) {
                binding.optionComment.show()
                // The comment text is the localized label followed by a space and the item's
                // comment.
                binding.optionComment.text = binding.optionComment.context.getString(R.string.pim_order_detail_comment) + " ${item.comment}"
            } else binding.optionComment.invisible()

            binding.itemSum.text = item.sumFormated

            val quantityDetailsTPL = binding.quantityDetails.context.getString(R.string.pim_order_detail_order_item_quantity_detail)
            // The template gets two arguments in this order: the formatted delivered quantity and
            // the unit.
            val quantityDetails = String.format(quantityDetailsTPL, QuantityFormatter.format(item.quantity.toFloat()), item.unit)
            binding.quantityDetails.text = quantityDetails

            // When the delivered quantity differs from the ordered one, the ordered amount is
            // shown struck through next to it. The strike flag is ORed in and never cleared, so in
            // the equal case the view is hidden rather than reset.
            if (item.quantity != item.quantityOrder) {
                binding.quantityOrder.show()
                binding.quantityOrder.text = "${QuantityFormatter.format(item.quantityOrder.toFloat())} ${item.unit}"
                binding.quantityOrder.paintFlags = binding.quantityOrder.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.quantityOrder.text = ""
                binding.quantityOrder.hide()
            }
            // The bonus view appears only when the formatted cashback string is non-empty.
            if(item.cashbackCartFormated.length > 0){
                binding.bonus.show()
                binding.bonus.set(item.cashbackCartFormated)
            } else {
                binding.bonus.hide()
            }
            // Glide applies the transformations in order: the image is cropped to the view first,
            // then 12 dp corners are rounded on the cropped bitmap. The placeholder shows while
            // the image loads.
            Glide.with(binding.orderImage)
                .load(item.thumbnailUrl)
                .transform(
                    CenterCrop(), RoundedCorners(DimensionUtils.dpToPx(12, binding.orderImage.context))
                )
                .placeholder(R.drawable.bg_no_img_product_media_pim)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.orderImage)



            // The listener is set again on every bind so that the click reports the item now
            // bound, not the one from an earlier position.
            binding.content.setDebouncedClickListener {
                listener.onItemClick(item)
            }

            // Only the final row loses its background. For example, with 3 items the row at
            // position 2 gets null and rows 0 and 1 get the stored drawable.
            if (adapterPosition == itemCount - 1) {
                binding.content.background = null
            } else {
                binding.content.background = contentBackground
            }

        }

        /**
         * Visibility follows deltaSumFormated, while the color follows the numeric deltaSum. A
         * positive delta uses pim_old_price, and zero or a negative delta uses
         * pim_product_warning. The text is the same in both branches.
         */
        private fun bindDeltaSum(binding: OrderItemBinding, item: PostOrderResponseOrderItem) {
            if (item.deltaSumFormated.isNullOrEmpty()) {
                binding.deltaSum.hide()
            } else {
                binding.deltaSum.show()
            }

            val colorRes = if (item.deltaSum > 0.0) {
                binding.deltaSum.text = item.deltaSumFormated
                R.color.pim_old_price
            } else {
                binding.deltaSum.text = item.deltaSumFormated
                R.color.pim_product_warning
            }

            val color = ContextCompat.getColor(binding.deltaSum.context, colorRes)
            binding.deltaSum.setTextColor(color)
        }

    }

    /**
     * Implemented by the screen that owns the adapter. Its only callback carries the tapped item.
     */
    interface OrderDetailListener {
        fun onItemClick(item: PostOrderResponseOrderItem)
    }

    /**
     * Draws the divider's intrinsic height directly under each visible child, the last one
     * included. The divider is inset from both sides.
     */
    class DividerItemDecoration(
        private val divider: Drawable,
        private val inset: Int
    ) : RecyclerView.ItemDecoration() {

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Left includes the RecyclerView's left padding, but right is measured from the full
            // width. For example, paddingLeft 8, inset 16 and width 360 give left 24 and right
            // 344.
            val left = parent.paddingLeft + inset
            val right = parent.width - inset

            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // The cast holds because children of a RecyclerView carry
                // RecyclerView.LayoutParams. The bottom margin moves the divider below the child's
                // margin.
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }

}
