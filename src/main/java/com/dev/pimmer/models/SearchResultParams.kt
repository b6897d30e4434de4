/*
 * Mutable search parameters with defaults; filterStateData starts non-null but may be set to null.
 */
package com.dev.pimmer.models

data class SearchResultParams(
    var storeId: String = "",
    var query: String = "",
    var categoryId: String = "",
    var isSale: Int = 0,
    var filterStateData: FilterStateData? = FilterStateData()
)
