/*
 * Outcome of a payment status request, with error flag and message.
 */
package com.dev.pimmer.models

data class PaymentStatusResponse(
    val result: Boolean,
    val isError: Boolean,
    val message: String,
)
