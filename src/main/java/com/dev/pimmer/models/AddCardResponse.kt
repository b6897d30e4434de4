/*
 * Holds a single required payment link string.
 */
package com.dev.pimmer.models

data class AddCardResponse(
    val paymentLink: String
)
