package listeners

/**
 * Told by PaymentConfirmationDialogFragment that the user has paid the order ("paid" button).
 */
interface PaymentConfirmationListener {
    fun onPaidClick()
}
