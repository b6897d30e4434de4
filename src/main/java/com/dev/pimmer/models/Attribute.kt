package com.dev.pimmer.models

/**
 * Named, sortable attribute where every field defaults to empty or zero.
 */
data class Attribute(
    val attributeId: String = "",
    val name: String = "",
    val sort: Int = 0,
    val type: String = "",
    val value: String = ""
)
