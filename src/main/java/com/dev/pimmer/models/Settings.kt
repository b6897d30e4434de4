/*
 * Holds store configuration as an immutable data class where every property has a default, so an
 * instance can be built from only the fields known.
 */
package com.dev.pimmer.models

import com.dev.pimmer.ui.store.recommendedGoodsAdapter.RecommendedItemDisplayType
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.RecommendedItemFormatPicture

/**
 * Minimum order subtotal fields default to null rather than zero, so an unset minimum stays
 * distinct from a zero one; display templates default to LIST, HORIZONTAL and CONTAIN.
 */
data class Settings(
    val minimumAge: Int = 0,
    val currency: String = "",
    val cityId: String = "",
    val cityName: String = "",
    val countryId: String = "",
    val countryName: String = "",
    val defaultLanguage: String = "",
    val deliveryToAddress: Boolean = false,
    val deliveryToCity: Boolean = false,
    val deliveryToTime: Boolean = false,
    val orderCommentsCaption: String = "",
    val orderCommentsEnabled: Boolean = false,
    val orderCommentsRequired: Boolean = false,
    val pickup: Boolean = false,
    val productPreviewTemplate: RecommendedItemDisplayType = RecommendedItemDisplayType.LIST,
    val formatPicture: RecommendedItemFormatPicture = RecommendedItemFormatPicture.HORIZONTAL,
    val viewPreviewTemplate: SettingsViewPreviewTemplate = SettingsViewPreviewTemplate.CONTAIN,
    val stock: Boolean = false,
    val storeAddress: String = "",
    val disabledSale: Boolean = false,
    val viewCategories: Boolean = false,
    val minimumOrderSubtotal: Float? = null,
    val minimumOrderSubtotalFormated: String? = null
)
