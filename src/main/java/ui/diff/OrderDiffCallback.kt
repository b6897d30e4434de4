/*
 * Tells DiffUtil how two lists of orders differ; a null list counts as empty. Entries are the same
 * item only when both are OrderModel with equal orderId, and their contents match when equals
 * returns true.
 */
package ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.OrderModel

class OrderDiffCallback(
    private val oldList: List<Any>?,
    private val newList: List<Any>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    /**
     * Any entry that is not an OrderModel never matches, so DiffUtil treats it as removed and
     * re-inserted.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)
        val newItem = newList?.get(newItemPosition)
        if (oldItem is OrderModel && newItem is OrderModel) {
            return oldItem.orderId == newItem.orderId
        }
        return false
    }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted, so both entries are
     * OrderModel here.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)
        val newItem = newList?.get(newItemPosition)
        return oldItem == newItem
    }
}
