/*
 * Pairs an address id with its integer sort position.
 */
package com.dev.pimmer.models

data class SortItem(
    val addressId: String,
    val sort: Int
)
