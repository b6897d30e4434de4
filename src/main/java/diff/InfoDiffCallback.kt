package diff

import androidx.recyclerview.widget.DiffUtil

import com.dev.pimmer.models.Info

/**
 * Info rows are matched by code and infoId (the screen's own rows have no infoId).
 */
class InfoDiffCallback : DiffUtil.ItemCallback<Info>() {
    override fun areItemsTheSame(oldItem: Info, newItem: Info): Boolean {
        return oldItem.code == newItem.code && oldItem.infoId == newItem.infoId
    }

    override fun areContentsTheSame(oldItem: Info, newItem: Info): Boolean {
        return oldItem == newItem
    }
}
