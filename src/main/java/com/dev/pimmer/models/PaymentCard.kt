/*
 * Describes a saved payment card by id, pan and main flag.
 */
package com.dev.pimmer.models

data class PaymentCard(
    val cardId: String = "",
    val pan: String = "",
    val main: Boolean = false
)
