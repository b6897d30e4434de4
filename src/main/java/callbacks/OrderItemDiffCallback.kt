/*
 * Lets DiffUtil match order rows by offerId, and rebind a matched row only when equals reports
 * that its contents changed.
 */
package callbacks

import androidx.recyclerview.widget.DiffUtil

import com.dev.pimmer.models.PostOrderResponseOrderItem

/**
 * Order rows are matched by offerId.
 */
class OrderItemDiffCallback : DiffUtil.ItemCallback<PostOrderResponseOrderItem>() {
    override fun areItemsTheSame(oldItem: PostOrderResponseOrderItem, newItem: PostOrderResponseOrderItem): Boolean {
        return oldItem.offerId == newItem.offerId
    }

    override fun areContentsTheSame(oldItem: PostOrderResponseOrderItem, newItem: PostOrderResponseOrderItem): Boolean {
        // Two items with the same offerId but unequal contents are rebound in place rather than
        // removed and inserted.
        return oldItem == newItem
    }
}
