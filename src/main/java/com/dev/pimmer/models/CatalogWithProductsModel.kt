/*
 * Holds one catalog category together with its recommended products; only span stays writable
 * after construction.
 */
package com.dev.pimmer.models

/**
 * Every parameter has a default, so an instance can be built without arguments.
 */
data class CatalogWithProductsModel(
    val categoryId: String = "",
    val categoryUrl: String = "",
    val description: String = "",
    val enabled: Boolean = false,
    val name: String = "",
    val parentId: String = "",
    val productSortOrder: String = "",
    val withSubcategories: Boolean = false,
    val products: List<RecommendedProduct> = ArrayList(),
    val thumbnailUrl: String = "",
    var span: Int = 1,
    val minimumAge: Int = 0,
    val showMore: Boolean = false
)
