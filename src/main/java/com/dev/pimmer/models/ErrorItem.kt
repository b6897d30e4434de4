/*
 * Holds one error's message plus the offer, product and quantity it concerns.
 */
package com.dev.pimmer.models

data class ErrorItem(
    val message: String = "",
    val offerId: String = "",
    val productId: String? = "",
    val quantity: Double? = 0.0
)
