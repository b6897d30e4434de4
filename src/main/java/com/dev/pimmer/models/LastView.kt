/*
 * Wraps a single url string, which is empty by default.
 */
package com.dev.pimmer.models

data class LastView(
    val url: String = "",
) {
}
