/*
 * Describes a catalog category that can nest its subcategories as further instances, with defaults
 * so any field may be omitted.
 */
package com.dev.pimmer.models

data class CatalogModel (
    val id: String = "",
    val categoryId: String = "",
    val categoryUrl: String = "",
    val description: String = "",
    val enabled: Boolean = false,
    val name: String = "",
    val parentId: String = "",
    val productSortOrder: String = "",
    val withSubcategories: Boolean = false,
    val subcategories: List<CatalogModel> = arrayListOf(),
    val thumbnailUrl: String = "",
    var span: Int = 1,
    val minimumAge: Int = 0,
    val showMore: Boolean = false,
){

    /**
     * Returns only the name, so string conversion yields just the category name.
     */
    override fun toString(): String {
        return name
    }

}
