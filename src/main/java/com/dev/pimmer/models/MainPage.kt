/*
 * Holds a paged main-page response and flattens its items into one mixed list for an adapter. The
 * listToAdapter getter rebuilds that list on every read. For each item it adds an optional section
 * header, then its categories, its products or a promo section, checked in that order.
 */
package com.dev.pimmer.models

import kotlin.math.absoluteValue
import kotlin.random.Random

data class MainPage(
    val total: Int = 0,
    val count: Int = 0,
    val offset: Int = 0,
    val limit: Int = 0,
    val items: MutableList<MainPageItem> = mutableListOf()
) {
    val listToAdapter: List<Any>
        get() {
            val list = mutableListOf<Any>()
            for (item in items) {
                if (item.title.isNotBlank()) {
                    // The header id copies the first child's id with its first eight characters
                    // zeroed, so "ab12cd34-..." becomes "00000000-...". An id shorter than eight
                    // characters makes replaceRange throw.
                    val id = when {
                        item.categories.isNotEmpty() -> item.categories.first().categoryId
                            .replaceRange(0, 8, "00000000")
                        item.products.isNotEmpty() -> item.products.first().productId
                            .replaceRange(0, 8, "00000000")
                        // A titled item with no children gets this fixed id and, through the
                        // continue below, only its header.
                        item.promo.isEmpty() -> "00000000-1234-1234-1234-123456789012"
                        else -> item.promo.first().promoId
                            .replaceRange(0, 8, "00000000")
                    }
                    list.add(
                        MainPageSection(
                            id = id,
                            name = item.title,
                            type = item.view
                        )
                    )
                }
                val listItems: Collection<Any> = when {
                    item.categories.isNotEmpty() -> {
                        // A leading gap is added only when nothing has been added to the list yet.
                        if (list.isEmpty()) list.add(MainPageGap(item.categories.first().categoryId, GapType.HORIZONTAL))
                        item.categories
                    }
                    item.products.isNotEmpty() -> {
                        item.products
                    }
                    item.promo.isEmpty() -> continue
                    else -> {
                        // A new random id is drawn each time the getter runs.
                        val id = (0..999999999999).random(Random.Default).absoluteValue
                        list.add(MainPagePromosSection(id = id, promo = item.promo))
                        emptyList()
                    }
                }
                if (listItems.isNotEmpty()) list.addAll(listItems)
            }
            return list
        }

    companion object {
        const val TAG = "MainPage Model"
    }
}
