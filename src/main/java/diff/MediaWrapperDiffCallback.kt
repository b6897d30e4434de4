package diff

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.MediaWrapper

/**
 * The diff of the product's media thumbnails: the same media id is the same thumbnail; a change of
 * isActivated (the selection) rebinds it.
 */
class MediaWrapperDiffCallback : DiffUtil.ItemCallback<MediaWrapper>() {
    override fun areItemsTheSame(oldItem: MediaWrapper, newItem: MediaWrapper): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: MediaWrapper, newItem: MediaWrapper): Boolean = oldItem == newItem
}
