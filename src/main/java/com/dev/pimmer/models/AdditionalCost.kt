package com.dev.pimmer.models

/**
 * Titled cost with numeric and formatted values, where every field defaults.
 */
data class AdditionalCost(
    val title: String = "",
    val description: String = "",
    val value: Double = 0.0,
    val valueFormated: String = ""
)
