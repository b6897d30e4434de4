/*
 * Pairs a language code with its name, plus a transient isEnabled flag that defaults to false.
 */
package com.dev.pimmer.models

data class LanguageModel(
    val lang: String = "",
    val langName: String = "",
    @Transient var isEnabled: Boolean = false
)
