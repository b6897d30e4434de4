/*
 * Wraps a single comment string for an order payment request.
 */
package com.dev.pimmer.models

data class PutOrderPaymentRequest(
    val comment: String,
)
