package com.dev.pimmer.ui.cart

import java.util.TimerTask

// Polls the payment status again with the next attempt number
class PaymentPollTask internal constructor(
    private val model: CartViewModel,
    private val attempt: Int
) : TimerTask() {

    override fun run() {
        // Each run requests the status with attempt + 1, so the attempt count grows with every
        // poll.
        model.fetchPaymentStatus(attempt + 1)
    }

}
