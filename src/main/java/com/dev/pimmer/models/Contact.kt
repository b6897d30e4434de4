/*
 * Describes one contact entry with display text, link, image and type.
 */
package com.dev.pimmer.models

/**
 * typeContact has no default, so every caller must supply it.
 */
data class Contact(
    val nameContact: String = "",
    val valueContact: String = "",
    val linkContact: String = "",
    val imageUrl: String = "",
    val typeContact: TypeContact
)
