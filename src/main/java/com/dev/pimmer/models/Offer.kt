/*
 * Holds one offer's raw and preformatted prices, discount, stock, cart quantity and the attribute
 * choices that identify it.
 */
package com.dev.pimmer.models

/**
 * All parameters have defaults, so a no-argument constructor exists; changing quantityCart alters
 * equals and hashCode.
 */
data class Offer(
    val main: Boolean = false,
    val mediaId: String = "",
    val offerId: String = "",
    val oldPrice: Float = 0f,
    val oldPriceFormated: String = "",
    val options: List<OfferOption> = listOf(),
    val price: Double = 0.0,
    val priceDiscount: Float = 0f,
    val priceDiscountFormated: String = "",
    val priceDiscountPercent: Float = 0f,
    val priceDiscountPercentFormated: String = "",
    val priceFormated: String = "",
    val quantityStock: Double = 0.0,
    var quantityCart: Double = 0.0,
    val sort: Int = 0,
    val enabled: Boolean = true,
    val additionalOptions: MutableList<OfferOption> = ArrayList()
)
