/*
 * Renders recommended products as horizontal cards with name, unit, old and current price,
 * cashback and a thumbnail. Items are held as Any in a ListAdapter diffed by
 * DiffRecommendedProductCallback, and only RecommendedProduct items are bound. The constructor's
 * picture format sets the thumbnail height, and the preview template sets its scale type. A tap on
 * a card goes through a debounced click listener to OnProductClickListener, and prices are hidden
 * when the session's temporary store has sales disabled.
 */
package com.dev.pimmer.ui.product.adapters

import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemProductSimilarAdditionalBinding
import app.session.SessionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dev.pimmer.R
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.models.SettingsViewPreviewTemplate
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.DiffRecommendedProductCallback
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.RecommendedItemFormatPicture
import extensions.hide
import extensions.setCornerRadii
import extensions.setDebouncedClickListener
import utils.DimensionUtils

class AdditionalProductsAdapter(
    val formatPicture: RecommendedItemFormatPicture,
    val viewPreviewTemplate: SettingsViewPreviewTemplate,
    private val listener: OnProductClickListener
) : ListAdapter<Any, AdditionalProductsAdapter.AdditionalProductsViewHolder>(DiffRecommendedProductCallback()) {

    interface OnProductClickListener {
        fun onProductClick(product: RecommendedProduct)
    }

    override fun onBindViewHolder(holder: AdditionalProductsViewHolder, position: Int) {
        val item = getItem(position)
        // Items of any other type are not bound, so a reused holder keeps whatever it showed
        // before.
        when(item) {
            is RecommendedProduct -> holder.bind(item)
        }
    }

    /**
     * Declared inner so bind can reach the adapter's listener, formatPicture and
     * viewPreviewTemplate.
     */
    inner class AdditionalProductsViewHolder(private val binding: ItemProductSimilarAdditionalBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(additionalProduct: RecommendedProduct) {
            binding.pimContainer.setDebouncedClickListener {
                listener.onProductClick(additionalProduct)
            }
            // Builds "1 " plus the product unit, or plus the default measure string from resources
            // when unit is null; a unit of "kg" gives "1 kg".
            binding.unit.text = "1 ${additionalProduct.unit?: binding.pimTextViewProductSimilarOldPrice.context.getString(R.string.pim_product_number_of_items_default_measure)}"

            binding.pimTextViewProductSimilarOldPrice.text = additionalProduct.oldPriceFormated
            // The strike-through bit is OR-ed into the existing flags, so binding the same view
            // again leaves them unchanged.
            binding.pimTextViewProductSimilarOldPrice.paintFlags = binding.pimTextViewProductSimilarOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            if (additionalProduct.oldPriceFormated.isEmpty()) {
                binding.pimTextViewProductSimilarOldPrice.text = ""
            }
            // Visibility is set in both branches because a recycled holder may still show the
            // previous product's cashback.
            if (additionalProduct.cashbackFormated.isNotEmpty()) {
                binding.cashback.visibility = View.VISIBLE
                binding.cashback.set(additionalProduct.cashbackFormated)
            } else {
                binding.cashback.visibility = View.GONE
            }
            binding.pimTextViewProductSimilarPrice.text = additionalProduct.priceFormated
            binding.title.text = additionalProduct.name

            binding.pimImageViewProductSimilarImage.setCornerRadii(12, 12)

            // Height in dp per format against a fixed width of 120 dp: HORIZONTAL gives 120×90,
            // VERTICAL 120×160, SQUARE 120×120, each converted to pixels below.
            val format = when (formatPicture) {
                RecommendedItemFormatPicture.HORIZONTAL ->  90
                RecommendedItemFormatPicture.VERTICAL ->  160
                RecommendedItemFormatPicture.SQUARE ->  120
            }

            binding.pimImageViewProductSimilarImage.layoutParams.height = DimensionUtils.dpToPx(format, binding.pimImageViewProductSimilarImage.context)
            binding.pimImageViewProductSimilarImage.layoutParams.width = DimensionUtils.dpToPx(120, binding.pimImageViewProductSimilarImage.context)

            if (additionalProduct.thumbnailUrl.isNotEmpty()) {
                // Templates other than COVER and CONTAIN keep the scale type the view already has.
                when (viewPreviewTemplate) {
                    SettingsViewPreviewTemplate.COVER -> binding.pimImageViewProductSimilarImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    SettingsViewPreviewTemplate.CONTAIN -> binding.pimImageViewProductSimilarImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    else -> {}
                }

                Glide.with(binding.pimImageViewProductSimilarImage)
                    .load(additionalProduct.thumbnailUrl)
                    .placeholder(R.drawable.bg_no_img_recommended_product_vertical_pim)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(binding.pimImageViewProductSimilarImage)
            } else {
                // With no thumbnail URL, the placeholder drawable itself is loaded and
                // centre-cropped, so the slot is never left empty.
                Glide.with(binding.pimImageViewProductSimilarImage)
                    .load(R.drawable.bg_no_img_recommended_product_vertical_pim)
                    .centerCrop()
                    .into(binding.pimImageViewProductSimilarImage)
            }


            // Prices are hidden only when a temporary store exists and its settings have
            // disabledSale set to true; a null store, null settings or a false flag leaves them as
            // they are.
            val store = SessionManager.storeTemp
            var hidePrices = false
            store?.let {
                if (store.settings?.disabledSale == true) {
                    hidePrices = true
                }
            }
            if (hidePrices) {
                binding.pimTextViewProductSimilarOldPrice.hide()
                binding.pimTextViewProductSimilarPrice.hide()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditionalProductsViewHolder {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the holder's view itself.
        val binding = ItemProductSimilarAdditionalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AdditionalProductsViewHolder(binding)
    }

    // Adds right spacing to every item except the last one
    class SpacingItemDecoration(private val spacing: Int): RecyclerView.ItemDecoration() {
        /**
         * With 3 items, positions 0 and 1 get the right offset and position 2 gets none; if the
         * RecyclerView has no adapter, no offset is applied.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val totalCount = parent.adapter?.itemCount
            totalCount?.let {
                val position = parent.getChildAdapterPosition(view)
                if (position != totalCount - 1) {
                    outRect.right = spacing
                }
            }
        }
    }
}
