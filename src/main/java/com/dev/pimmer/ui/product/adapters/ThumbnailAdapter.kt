/*
 * Shows a horizontal strip of media thumbnails loaded with Glide and outlines the chosen one.
 * ListAdapter diffs new lists with MediaWrapperDiffCallback. Every holder shares one
 * selectedContainer field, so at most one frame keeps the outline after a click, and the listener
 * is told which media was picked.
 */
package com.dev.pimmer.ui.product.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProductThumbnailBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dev.pimmer.R
import com.dev.pimmer.models.MediaWrapper
import diff.MediaWrapperDiffCallback
import extensions.setBackgroundRes
import extensions.setCornerRadii
import extensions.setDebouncedClickListener

class ThumbnailAdapter(
        private val listener: ThumbnailListener
) : ListAdapter<MediaWrapper, ThumbnailAdapter.ThumbnailViewHolder>(MediaWrapperDiffCallback()) {

    /**
     * Set both when a bound item is activated and when a frame is clicked; a click clears this
     * frame's background before replacing it.
     */
    private var selectedContainer: FrameLayout? = null

    interface ThumbnailListener {
        fun onMediaSelected(media: MediaWrapper)
    }

    inner class ThumbnailViewHolder(private val binding: ProductThumbnailBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(media: MediaWrapper) {
            val frame = binding.pimContainer
            // Bound frames that are not activated have their background removed, because recycled
            // holders may still carry the outline.
            if (media.isActivated) {
                selectedContainer = frame
                frame.setBackgroundRes(R.drawable.bg_outlined_black_rounded_rect_thumbnail_pim)
            }
            else frame.background = null

            frame.setDebouncedClickListener {
                // Setting a transparent colour removes the previous frame's outline drawable; when
                // nothing was selected yet this step does nothing.
                selectedContainer?.resources?.getColor(android.R.color.transparent, null)?.let { color ->
                    selectedContainer?.setBackgroundColor(color)
                }
                selectedContainer = frame
                frame.setBackgroundRes(R.drawable.bg_outlined_black_rounded_rect_thumbnail_pim)
                listener.onMediaSelected(media)
            }

            binding.pimImageViewProductThumbnail.setCornerRadii(7, 7, 7, 7)
            // Shows a placeholder until the image loads, crops it to fill the view and lets Glide
            // choose what to keep in the disk cache.
            Glide.with(binding.pimImageViewProductThumbnail)
                .load(media.thumbnailMedia)
                .placeholder(R.drawable.bg_no_img_pim)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.pimImageViewProductThumbnail)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ProductThumbnailBinding.inflate(inflater, parent, false)
        return ThumbnailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
