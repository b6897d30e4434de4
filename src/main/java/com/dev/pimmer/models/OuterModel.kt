/*
 * Wraps one page of items with paging counters and turns those items into rows for a list adapter.
 * Catalog items become main-page headers, and notifications become notification rows grouped under
 * date headers, with a running timestamp carried through the loop.
 */
package com.dev.pimmer.models

import extensions.longToLocalDate
import extensions.toRelativeDateString
import feed.FeedItem
import kotlin.math.abs
import kotlin.random.Random

data class OuterModel<T>(
    val count: Int = 0,
    val items: List<T> = mutableListOf(),
    val limit: Int = 0,
    val new: Int = 0,
    val offset: Int = 0,
    val total: Int = 0,
    val category: CatalogModel? = null
) {
    /**
     * True only when the calendar date of the last header is after this item's date, so a same or
     * later date keeps the current group.
     */
    private fun shouldSeparate(timestamp: Long, lastTimestamp: Long): Boolean {
        return lastTimestamp.longToLocalDate().isAfter(timestamp.longToLocalDate())
    }
    /**
     * Passing the last timestamp of the previous page continues its group without repeating a
     * header.
     */
    fun getListToAdapter(timestamp: Long? = null): MutableList<Any> {
        val list = mutableListOf<Any>()
        var lastTimestamp = timestamp
        // The type of the first item picks the branch, and an empty list gives an empty result.
        when (items.firstOrNull()) {
            is CatalogModel -> {
                items.forEach {
                    it as CatalogModel
                    list.add(MainPageHeader(it.name, it.categoryId, it.withSubcategories, it))
                }
            }
            is NotificationModel -> {
                items.forEach {
                    it as NotificationModel
                    // A date header is added when there is no previous timestamp or the date changes
                    val previous = lastTimestamp
                    val item = if (previous != null && !shouldSeparate(it.timestampSend, previous)) {
                        FeedItem.NotificationItem(it)
                    } else {
                        lastTimestamp = it.timestampSend
                        // The header id is a random Long, so it differs on every call.
                        list.add(FeedItem.DateHeader(abs((0L..999999999999L).random(Random)), lastTimestamp!!.longToLocalDate().toRelativeDateString()))
                        FeedItem.NotificationItem(it)
                    }
                    list.add(item)
                }
            }
        }
        return list
    }
}
