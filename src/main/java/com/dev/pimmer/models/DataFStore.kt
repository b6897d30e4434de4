/*
 * Pairs a store id with a favorite flag; either may be null.
 */
package com.dev.pimmer.models

data class DataFStore(
    val storeId: String?,
    val favorite: Boolean?
)
