/*
 * Holds a message and a boolean result, which default to empty and false.
 */
package com.dev.pimmer.models

data class ReportResponse(
    val message: String = "",

    val result: Boolean = false
)
