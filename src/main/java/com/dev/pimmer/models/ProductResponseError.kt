/*
 * Error tied to one item's offer, product and quantity; code is always required.
 */
package com.dev.pimmer.models

data class ProductResponseError(
    val message: String = "",
    val offerId: String = "",
    val productId: String = "",
    val quantity: Double = 0.0,
    val code: String
)
