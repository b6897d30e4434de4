package com.dev.pimmer.ui.store.recommendedGoodsAdapter

import com.google.gson.annotations.SerializedName

/**
 * How a store shows product previews (Settings.productPreviewTemplate).
 */
enum class RecommendedItemDisplayType {
    @SerializedName("grid")
    GRID,
    @SerializedName("block")
    BLOCK,
    @SerializedName("list")
    LIST
}
