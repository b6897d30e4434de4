/*
 * Holds a description and a page URL, both empty by default.
 */
package com.dev.pimmer.models

data class Text(
    val description: String = "",
    val pageUrl: String = ""
)
