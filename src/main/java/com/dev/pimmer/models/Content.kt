/*
 * Groups optional text with a list of contacts.
 */
package com.dev.pimmer.models

/**
 * text may be null, and neither field has a default.
 */
data class Content(
    val text: Text?,
    val contacts: List<Contact>
)
