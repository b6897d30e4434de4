package com.dev.pimmer.ui.cart

/**
 * The states the legacy CartFragment draws from: a payment to open, an order placed or failed,
 * and the payment status (1 paid, 2 failed).
 */
sealed class CartState {
    object Free : CartState()
    data class Error(val message: String) : CartState()
    data class InitiatePayment(val id: String, val link: String) : CartState()
    data class InitiatePaymentFailure(val error: com.dev.pimmer.models.Error) : CartState()
    /** order is the placed order's id. */
    data class OrderPlaced(val order: String) : CartState()
    data class OrderPlaceFailure(val error: com.dev.pimmer.models.Error) : CartState()
    data class PaymentStatus(val status: Int, val error: String) : CartState()
}
