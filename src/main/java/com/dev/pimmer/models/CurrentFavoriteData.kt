/*
 * Holds a category's ids, URL, name, description, sort order and two flags, all required.
 */
package com.dev.pimmer.models

data class CurrentFavoriteData(
    val categoryId: String,
    val categoryUrl: String,
    val description: String,
    val enabled: Boolean,
    val name: String,
    val parentId: String,
    val productSortOrder: String,
    val withSubcategories: Boolean
)
