/*
 * Wraps a list of DataFStore entries under a single data property.
 */
package com.dev.pimmer.models

data class FavoriteStoreData(
    val data: List<DataFStore>
)
