/*
 * Immutable value pairing a required order id with a store id.
 */
package com.dev.pimmer.models

data class AddCardRequest(
    val orderId: String,
    val storeId: String
)
