/*
 * Describes one selectable option plus its selection and availability state.
 */
package com.dev.pimmer.models

/**
 * The transient flags are left out of serialized output.
 */
data class Choice(
    val choiceId: String = "",
    val special: String = "#000000",
    val name: String = "",
    @Transient var isSelected: Boolean = false,
    @Transient var isAvailable: Boolean = true,
)
