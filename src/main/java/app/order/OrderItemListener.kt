/*
 * Callbacks an order list raises for product taps, comment edits, quantity changes and removals.
 */
package app.order

import com.dev.pimmer.models.ProductResponse

interface OrderItemListener {
    fun onProductClicked(item: ProductResponse)
    fun onCommentChanged(comment: String, position: Int)
    /**
     * Has an empty default body, so implementers may leave it out.
     */
    fun onQuantityChanged(order: ProductResponse, position: Int) {}
    fun onProductRemoved(item: ProductResponse)
}
