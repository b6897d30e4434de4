/*
 * Holds a product response (counts, limit, offset, loose items, a category and categories with
 * their products) and flattens it into one mixed-type list for a list adapter. getListToAdapter
 * appends entries in a fixed order. First comes an optional subcategory row for the category.
 * Then, for each category that has products, come a sticky header, the products and a "more"
 * entry. The top-level items come last.
 */
package com.dev.pimmer.models

import kotlin.math.absoluteValue
import kotlin.random.Random

data class OuterProductModel(
    val count: Int = 0,
    val items: List<RecommendedProduct> = ArrayList(),
    val limit: Int = 0,
    val new: Int = 0,
    val offset: Int = 0,
    val total: Int = 0,
    val category: CatalogModel? = null,
    val categories: List<CatalogWithProductsModel> = ArrayList()
) {

    /**
     * Returns a new mutable list built by appending in sequence, so entry order is the display
     * order and nothing in the model is changed.
     */
    fun getListToAdapter(
        insertRootSubcategories: Boolean = false
    ): List<Any> = mutableListOf<Any>().apply {
        // The subcategory row is added only when the flag is set, category is non-null and it has
        // subcategories; its id is random, so it differs on every call.
        if(insertRootSubcategories) {
            if(category!=null) {
                if(category.subcategories.isNotEmpty()) {
                    add(
                        MainPageCatalogList(
                            // random id for the generated list entry
                            id = (0L..999999999999L).random(Random).absoluteValue,
                            items = category.subcategories
                        )
                    )
                }
            }
        }

        categories.forEach {
            if(it.products.isNotEmpty()) {
                // Category fields are copied into one CatalogModel so the header and the "more"
                // entry share the same object.
                val catalogModel = CatalogModel(
                    categoryId = it.categoryId,
                    parentId = it.parentId,
                    categoryUrl = it.categoryUrl,
                    description = it.description,
                    enabled = it.enabled,
                    minimumAge = it.minimumAge,
                    name = it.name,
                    productSortOrder = it.productSortOrder,
                    thumbnailUrl = it.thumbnailUrl,
                    withSubcategories = it.withSubcategories
                )
                // Categories with a blank name get no header, but their products are still listed.
                if(it.name.isNotBlank()) {
                    add(
                        MainPageStickySection(
                            name = it.name,
                            type = "category",
                            id = it.categoryId,
                            innerObject = catalogModel
                        )
                    )
                }
                addAll(it.products)
                // The "more" entry also gets a fresh random id on each call.
                if(it.showMore) {
                    add(
                        MainPageMore(
                            id = (0L..999999999999L).random(Random).absoluteValue,
                            name = it.name,
                            image = it.thumbnailUrl,
                            innerObject = catalogModel
                        )
                    )
                }
            }
        }
        if(items.isNotEmpty()) {
            addAll(items)
        }
    }

}
