/*
 * Pairs a message with a boolean result; both default, to an empty string and false.
 */
package com.dev.pimmer.models

data class CancelOrderResponse(
    val message: String = "",
    val result: Boolean = false
)
