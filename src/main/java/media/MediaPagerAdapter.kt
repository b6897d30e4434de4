/*
 * Feeds the product media pager from a list of Media: ListAdapter diffs each submitted list with
 * MediaDiff, onCreateViewHolder inflates one page and MediaViewHolder.bind sets its scale type,
 * loads the image and wires the tap.
 */
package media

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemProductMediaBinding
import com.bumptech.glide.Glide
import com.dev.pimmer.R
import com.dev.pimmer.models.Media
import com.dev.pimmer.models.SettingsViewPreviewTemplate
import extensions.setDebouncedClickListener

/**
 * The pages of the product's media pager, one image each. COVER fills the page and crops, CONTAIN
 * shows the whole image. A tap hands the image URL to onImageClick (the full-screen gallery).
 */
class MediaPagerAdapter(
    private val viewPreviewTemplate: SettingsViewPreviewTemplate,
    private val onImageClick: (String) -> Unit
) : ListAdapter<Media, MediaPagerAdapter.MediaViewHolder>(MediaDiff()) {

    inner class MediaViewHolder(private val binding: ItemProductMediaBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(media: Media) {
            // Set on every bind because holders are recycled; any template other than COVER gets
            // FIT_CENTER.
            binding.image.scaleType =
                if (viewPreviewTemplate == SettingsViewPreviewTemplate.COVER) ImageView.ScaleType.CENTER_CROP
                else ImageView.ScaleType.FIT_CENTER
            // Glide ties the load to this ImageView, so a rebind replaces an earlier pending load;
            // the placeholder shows until the image arrives.
            Glide.with(binding.image)
                .load(media.value)
                .placeholder(R.drawable.bg_no_img_product_media_pim)
                .into(binding.image)
            // Set again on each bind so the tap reports this page's URL.
            binding.image.setDebouncedClickListener { onImageClick(media.value) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val binding = ItemProductMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MediaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private class MediaDiff : DiffUtil.ItemCallback<Media>() {
        /**
         * Pages are matched by URL, so two media with the same value count as one page.
         */
        override fun areItemsTheSame(oldItem: Media, newItem: Media): Boolean = oldItem.value == newItem.value

        override fun areContentsTheSame(oldItem: Media, newItem: Media): Boolean = oldItem == newItem
    }
}
