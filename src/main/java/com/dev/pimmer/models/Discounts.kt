/*
 * A discount with a description, a type label and an integer value.
 */
package com.dev.pimmer.models

data class Discounts(
    val description: String = "",
    val type: String = "",
    val value: Int = 0
)
