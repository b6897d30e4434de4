/*
 * Holds the items collected for a PimPaginationView, plus counters that decide when paging ends.
 * isLoaded acts as a latch: appendItems stores one batch and then ignores further batches until
 * resetLoaded or reset clears it, while loadItems still passes each batch to the view.
 * onPageLoaded advances loadedCount by pageSize, and isAllLoaded compares it with totalCount.
 */
package com.dev.pimmer.ui.views.pagination

import androidx.lifecycle.ViewModel
import com.dev.pimmer.models.RecommendedProduct

open class PaginationViewModel : ViewModel() {
    // начальное значение
    var loadedCount = 0
    var totalCount = 1000
    var pageSize = 10
    var isLoaded = false
    var items = mutableListOf<Any>()

    private fun appendItems(items: List<Any>) {
        if (isLoaded) {
            return
        }
        this.items.addAll(items)
        isLoaded = true
    }


    open fun loadItems(pimPaginationView: PimPaginationView, items: List<Any>) {
        appendItems(items)
        // When the adapter's list is empty, the whole stored list is sent; otherwise only the new
        // batch is sent. A null adapter does not count as an initial load.
        val isInitialLoad = pimPaginationView.adapter?.currentList?.isEmpty() == true
        pimPaginationView.updateItems(
            if (isInitialLoad) this.items else items,
            isAllLoaded(),
        )
    }

    fun resetPaging() {
        loadedCount = 0
        totalCount = 1000
    }

    open fun resetLoaded() {
        if (isAllLoaded()) {
            return
        }
        isLoaded = false
    }

    fun isAllLoaded() = loadedCount >= totalCount

    open fun onPageLoaded(newTotalCount: Int?) {
        loadedCount += pageSize
        // A null total becomes 0, which makes isAllLoaded true. For example, with pageSize 10 and
        // a total of 25, the third call sets loadedCount to 30 and ends paging.
        totalCount = newTotalCount ?: 0
    }

    open fun reset() {
        resetPaging()
        items = mutableListOf()
        isLoaded = false
        resetLoaded()
    }

    companion object

    open fun removeProduct(pimPaginationView: PimPaginationView, productId: String) {
        this.items.removeIf { it is RecommendedProduct && it.productId == productId }
        pimPaginationView.adapter?.refresh()
        pimPaginationView.updateItems(items, isAllLoaded())
    }
}
