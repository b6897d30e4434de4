/*
 * Pairs a boolean result with a message text.
 */
package com.dev.pimmer.models

/**
 * Built without arguments, the result is false.
 */
data class ConfirmationResponse(
    val message: String = "",
    val result: Boolean = false
) {
}
