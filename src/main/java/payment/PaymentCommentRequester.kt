package payment

import input.InputTextListener

/**
 * Receives the payment comment typed into InputTextCartDialog.
 */
interface PaymentCommentRequester : InputTextListener {
    fun onPaymentCommentEntered(data: String)

    override fun onInput(data: String) = onPaymentCommentEntered(data)
}
