/*
 * Wraps one payment link string, which has no default and must be supplied.
 */
package com.dev.pimmer.models

data class CreatePaymentResponse(
    val paymentLink: String
)
