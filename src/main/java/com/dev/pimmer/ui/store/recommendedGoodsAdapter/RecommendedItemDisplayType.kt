package com.dev.pimmer.ui.store.recommendedGoodsAdapter

/**
 * How a store shows product previews (Settings.productPreviewTemplate).
 */
enum class RecommendedItemDisplayType {
    GRID, BLOCK, LIST
}
