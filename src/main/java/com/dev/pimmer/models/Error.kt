/*
 * An error payload with a code, message, title, type and ErrorItem details.
 */
package com.dev.pimmer.models

data class Error(
    val code: String = "",
    val items: List<ErrorItem> = emptyList(),
    val message: String = "",
    val title: String = "",
    val type: String = ""
)
