/*
 * A header with a name, an id, a sub-item flag and an untyped optional payload.
 */
package com.dev.pimmer.models

data class MainPageHeader (
    val name: String,
    val id: String,
    val hasSub: Boolean,
    val innerObject: Any?
) {
}
