/*
 * Wraps a list of DataF entries under a single data property.
 */
package com.dev.pimmer.models

data class FavoriteData(
    val data: List<DataF>,
)
