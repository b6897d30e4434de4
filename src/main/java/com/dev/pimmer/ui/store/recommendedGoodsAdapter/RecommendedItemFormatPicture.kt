package com.dev.pimmer.ui.store.recommendedGoodsAdapter

/**
 * The shape of product preview pictures (Settings.formatPicture).
 */
enum class RecommendedItemFormatPicture {
    HORIZONTAL, VERTICAL, SQUARE
}
