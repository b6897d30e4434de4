/*
 * Lets DiffUtil match products by productId and detect changes by full equality. It also hands the
 * adapter a small payload naming the field that changed.
 */
package app.order

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.ProductResponse

class ProductDiffCallback : DiffUtil.ItemCallback<ProductResponse>() {

    override fun areItemsTheSame(oldItem: ProductResponse, newItem: ProductResponse): Boolean {
        return oldItem.productId == newItem.productId
    }

    override fun areContentsTheSame(oldItem: ProductResponse, newItem: ProductResponse): Boolean {
        return oldItem == newItem
    }

    /**
     * Checks quantity, then quantityOrder, then comment, and returns a payload for the first one
     * that differs. Both quantity fields yield the same Quantity type. Otherwise it falls back to
     * the default null, which means a full rebind.
     */
    override fun getChangePayload(oldItem: ProductResponse, newItem: ProductResponse): Any? {
        return when {
            oldItem.quantity != newItem.quantity -> Quantity(newItem.quantity)
            oldItem.quantityOrder != newItem.quantityOrder -> Quantity(newItem.quantityOrder)
            oldItem.comment != newItem.comment -> CommentChange(newItem.comment)
            else -> super.getChangePayload(oldItem, newItem)
        }
    }

}
