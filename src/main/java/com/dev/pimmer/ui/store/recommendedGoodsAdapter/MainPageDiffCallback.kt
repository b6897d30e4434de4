/*
 * Compares an old and a new main-page list for DiffUtil, matching rows by model type and then by a
 * key for each type. Both callbacks fetch the items at the given positions and walk the same chain
 * of type checks. A pair of different types, or of types not listed, falls through to false.
 * areItemsTheSame decides whether two rows are the same row, and areContentsTheSame, which
 * DiffUtil asks only for such pairs, decides whether that row must be rebound.
 */
package com.dev.pimmer.ui.store.recommendedGoodsAdapter

import androidx.recyclerview.widget.DiffUtil

import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.models.MainPageCatalogList
import com.dev.pimmer.models.MainPageGap
import com.dev.pimmer.models.MainPageHeader
import com.dev.pimmer.models.MainPageLoading
import com.dev.pimmer.models.MainPageMore
import com.dev.pimmer.models.MainPagePromosSection
import com.dev.pimmer.models.MainPageSection
import com.dev.pimmer.models.MainPageStickySection
import com.dev.pimmer.models.MainPageStoreData
import com.dev.pimmer.models.RecommendedProduct

/**
 * Either list may be null and is then treated as empty.
 */
class MainPageDiffCallback(
        private val mOldList: List<Any>?,
        private val mNewList: List<Any>?
) : DiffUtil.Callback() {

    /**
     * Catalog and product rows match by category or product id, and the section, header, more and
     * gap rows match by their own id.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldList?.get(oldItemPosition)
        val newItem = mNewList?.get(newItemPosition)

        return if (oldItem is CatalogModel && newItem is CatalogModel) {
            oldItem.categoryId == newItem.categoryId
        } else if (oldItem is RecommendedProduct && newItem is RecommendedProduct) {
            oldItem.productId == newItem.productId
        } else if (oldItem is MainPagePromosSection && newItem is MainPagePromosSection) {
            oldItem.id == newItem.id
        } else if (oldItem is MainPageSection && newItem is MainPageSection) {
            oldItem.id == newItem.id
        } else if (oldItem is MainPageStoreData && newItem is MainPageStoreData) {
            // Store data, catalog list and loading rows match any row of the same type, so each
            // acts as one fixed slot that moves or stays rather than being replaced.
            true
        } else if (oldItem is MainPageStickySection && newItem is MainPageStickySection) {
            oldItem.id == newItem.id
        } else if (oldItem is MainPageHeader && newItem is MainPageHeader) {
            oldItem.id == newItem.id
        } else if (oldItem is MainPageMore && newItem is MainPageMore) {
            oldItem.id == newItem.id
        } else if (oldItem is MainPageCatalogList && newItem is MainPageCatalogList) {
            true
        } else if (oldItem is MainPageLoading && newItem is MainPageLoading) {
            true
        } else if (oldItem is MainPageGap && newItem is MainPageGap) {
            oldItem.id == newItem.id
        } else {
            false
        }
    }

    /**
     * Only one field is compared for each type, so a change to any other field of a matched row
     * does not rebind it.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldList?.get(oldItemPosition)
        val newItem = mNewList?.get(newItemPosition)

        return if (oldItem is CatalogModel && newItem is CatalogModel) {
            // Catalog and product rows compare the same key here as in areItemsTheSame, so this
            // check never rebinds a matched pair of these types.
            oldItem.categoryId == newItem.categoryId
        } else if (oldItem is RecommendedProduct && newItem is RecommendedProduct) {
            oldItem.productId == newItem.productId
        } else if (oldItem is MainPagePromosSection && newItem is MainPagePromosSection) {
            // The promos themselves are compared, so different promos of the same number rebind
            // the row.
            oldItem.promo == newItem.promo
        } else if (oldItem is MainPageSection && newItem is MainPageSection) {
            // A section with the same id but a new name rebinds; sticky sections and more rows
            // follow the same name rule below.
            oldItem.name == newItem.name
        } else if (oldItem is MainPageStoreData && newItem is MainPageStoreData) {
            // A matched store data row is never rebound here, whatever its fields hold.
            true
        } else if (oldItem is MainPageStickySection && newItem is MainPageStickySection) {
            oldItem.name == newItem.name
        } else if (oldItem is MainPageHeader && newItem is MainPageHeader) {
            oldItem.id == newItem.id
        } else if (oldItem is MainPageMore && newItem is MainPageMore) {
            oldItem.name == newItem.name
        } else if (oldItem is MainPageCatalogList && newItem is MainPageCatalogList) {
            true
        } else if (oldItem is MainPageLoading && newItem is MainPageLoading) {
            true
        } else if (oldItem is MainPageGap && newItem is MainPageGap) {
            oldItem.id == newItem.id
        } else {
            false
        }
    }

    override fun getOldListSize(): Int {
        // A null list counts as empty, so a diff from null to a list of five reports five
        // insertions.
        return mOldList?.count() ?: 0
    }

    override fun getNewListSize(): Int {
        return mNewList?.count() ?: 0
    }
}
