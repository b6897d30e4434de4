package com.dev.pimmer.ui.store.recommendedGoodsAdapter

import com.google.gson.annotations.SerializedName

/**
 * The shape of product preview pictures (Settings.formatPicture).
 */
enum class RecommendedItemFormatPicture {
    @SerializedName("horizontal")
    HORIZONTAL,
    @SerializedName("vertical")
    VERTICAL,
    @SerializedName("square")
    SQUARE
}
