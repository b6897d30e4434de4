/*
 * Pairs an attribute id with the choice id picked for it.
 */
package com.dev.pimmer.models

data class OfferOption(
    val attributeId: String = "",
    val choiceId: String = ""
)
