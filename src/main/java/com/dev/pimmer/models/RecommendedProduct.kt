/*
 * Holds a recommended product's catalog, price, discount, cashback, stock and quantity fields,
 * each with a default so the class can be built with no arguments. The instant-buy properties
 * below recompute on every access from the first element of offers.
 */
package com.dev.pimmer.models

data class RecommendedProduct(
    val categoryIds: List<String> = ArrayList(),
    val description: String = "",
    val enabled: Boolean = false,
    val favorite: Boolean = false,
    val name: String = "",
    val oldPrice: Float = 0f,
    val oldPriceFormated: String = "",
    val cashback: Float = 0f,
    val cashbackFormated: String = "",
    val price: Float = 0f,
    val priceDiscount: Int = 0,
    val priceDiscountFormated: String = "",
    val priceDiscountPercent: Float = 0.0f,
    val priceDiscountPercentFormated: String = "",
    val priceFormated: String = "",
    val productId: String = "",
    val productUrl: String = "",
    val sku: String = "",
    val sort: Int = 0,
    val thumbnailUrl: String = "",
    var quantity: Double = 0.0,
    var offerId: String = "",
    val unit: String? = null,
    val quantityMin: Double = 1.0,
    val quantityStep: Double = 1.0,
    val quantityStock: Double = 0.0,
    val offers: List<Offer>? = null
) {

    val offerIdForInstantBuy: String?
        get() = offers?.firstOrNull()?.offerId

    /**
     * Falls back to 0.0 when offers is null or empty, so callers get a number rather than null.
     */
    val offerQuantityForInstantBuy: Double
        get() = offers?.firstOrNull()?.quantityCart ?: 0.0

    val offerForInstantBuy: Offer?
        get() {
            return offers?.firstOrNull()
        }

    /**
     * Unlike the cart quantity above, this stays null when offers is null or empty.
     */
    val stockQuantityForInstantBuy: Double?
        get() = offers?.firstOrNull()?.quantityStock
}
