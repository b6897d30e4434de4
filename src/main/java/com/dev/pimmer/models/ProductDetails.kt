/*
 * Bundles one product's data into a single value: pricing, stock quantities, media, attributes,
 * category ids and two OuterModel collections of RecommendedProduct, one in additional and one in
 * similar.
 */
package com.dev.pimmer.models

/**
 * Every field has a default, so an empty instance needs no arguments; offers and unit default to
 * null, and options is the only var, so it can be replaced after construction while copy() and
 * equality still cover it.
 */
data class ProductDetails(
    val additional: OuterModel<RecommendedProduct> = OuterModel(),
    val attributes: List<Attribute> = emptyList(),
    val categoryIds: List<String> = emptyList(),
    val description: String = "",
    val enabled: Boolean = false,
    val favorite: Boolean = false,
    val productId: String = "",
    val media: List<MediaWrapper> = emptyList(),
    val mediaId: String = "",
    val name: String = "",
    val offers: List<Offer>? = null,
    val oldPrice: Float = 0f,
    val oldPriceFormated: String = "",
    var options: List<Option> = emptyList(),
    val price: Double = 0.0,
    val priceDiscount: Float = 0f,
    val priceDiscountFormated: String = "",
    val priceDiscountPercent: Float = 0f,
    val priceDiscountPercentFormated: String = "",
    val priceFormated: String = "",
    val productUrl: String = "",
    val quantityStock: Double = 0.0,
    val similar: OuterModel<RecommendedProduct> = OuterModel(),
    val sku: String = "",
    val sort: Int = 0,
    val unit: String? = null,
    val quantityMin: Double = 0.0,
    val quantityStep: Double = 1.0,
)
