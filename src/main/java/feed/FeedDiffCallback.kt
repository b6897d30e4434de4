package feed

import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs notification feed rows: notifications by their id, date headers by theirs. Any other row
 * (the loading row) is never the same, so DiffUtil removes and reinserts it.
 */
class FeedDiffCallback(
    private val oldList: List<Any>,
    private val newList: List<Any>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when {
            oldItem is FeedItem.NotificationItem && newItem is FeedItem.NotificationItem -> oldItem.id() == newItem.id()
            oldItem is FeedItem.DateHeader && newItem is FeedItem.DateHeader -> oldItem.id == newItem.id
            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
