/*
 * Plain data holder pairing an error flag with a result string.
 */
package com.dev.pimmer.models

data class AddCardErrorResponse(
    val error: Boolean,
    val result: String
)
