/*
 * Shows promo banners in a RecyclerView from a list of Promo items, diffed by PromoDiffCallback,
 * and reports taps to a PromoClickListener supplied by the host. onCreateViewHolder inflates a
 * banner binding, onBindViewHolder looks up the Promo for the position, and PromoViewHolder.bind
 * wires the click and loads the image with Glide.
 */
package com.dev.pimmer.ui.store

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMainBannerBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.dev.pimmer.R
import com.dev.pimmer.models.Promo
import diff.PromoDiffCallback
import extensions.setDebouncedClickListener
import image.ImageOptions

class PromoAdapter(
    private val listener: PromoClickListener
) : ListAdapter<Promo, PromoAdapter.PromoViewHolder>(PromoDiffCallback()) {

    /**
     * Declared inner so bind can read the adapter's listener and current itemCount.
     */
    inner class PromoViewHolder(private val binding: ItemMainBannerBinding) : 
            RecyclerView.ViewHolder(binding.root) {
        
        /**
         * Called on every bind, including for recycled holders, so the click target, image and
         * layout are set again from the given promo each time.
         */
        fun bind(promo: Promo) {
            binding.apply {
                // Set click listener
                pimContainer.setDebouncedClickListener {
                    // The lambda captures the promo from this bind call, so the tap reports the
                    // item shown at that moment.
                    listener.onItemClick(promo)
                }
                
                // Load image
                val requestManager = if (promo.imageUrl.isNotEmpty()) {
                    // A non-empty URL is loaded with an Accept-Encoding header attached; an empty
                    // string goes to the else branch instead.
                    val url = GlideUrl(
                        promo.imageUrl,
                        LazyHeaders.Builder()
                            .addHeader("Accept-Encoding", "gzip, deflate, br")
                            .build()
                    )
                    Glide
                        .with(pimImageViewBanner)
                        .load(url)
                } else {
                    // With imageUrl equal to "", the placeholder drawable is loaded, so the banner
                    // still gets an image.
                    Glide
                        .with(pimImageViewBanner)
                        .load(R.drawable.bg_no_img_recommended_product_vertical_pim)
                }
                
                // Both branches yield a Glide request, so the shared options, centre crop and
                // cache strategy apply to the URL and the placeholder alike.
                requestManager
                    .apply(ImageOptions.build(pimImageViewBanner.context))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(pimImageViewBanner)
                
                // Adjust layout for single item
                if (itemCount == 1) {
                    // Runs only when the adapter holds exactly one promo, for example a list of
                    // size 1; then the container fills the parent width and wraps its height. With
                    // any other count the inflated layout params are left as they are.
                    pimContainer.layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
        val binding = ItemMainBannerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PromoViewHolder(binding)
    }

    /**
     * getItem reads the list most recently submitted to the ListAdapter.
     */
    override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
        val promo = getItem(position)
        holder.bind(promo)
    }

    interface PromoClickListener {
        fun onItemClick(promo: Promo)
    }
}
