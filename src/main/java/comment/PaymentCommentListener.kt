package comment

/**
 * Asked to open the payment comment input of an order.
 */
interface PaymentCommentListener {
    fun openPaymentComment()
}
