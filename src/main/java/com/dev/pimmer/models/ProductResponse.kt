/*
 * Models one cart item: product and offer ids, prices kept both as floats and as ready-made
 * strings, quantity limits, options, discounts and an optional error.
 */
package com.dev.pimmer.models

/**
 * Every property but error has a default, so a caller need pass only error; error, the sole var,
 * may be null and can be replaced later.
 */
data class ProductResponse(
    val cartItemId: String = "",
    val cartOptionsDescription: String ="",
    val comment: String = "",
    val discounts: OuterModel<Discounts> = OuterModel(),
    val enabled: Boolean = false,
    val name: String = "",
    val offerId: String = "",
    val oldPrice: Float = 0f,
    val oldPriceFormated: String = "",
    val options: List<Option> = listOf(),
    val price: Float = 0f,
    val priceDiscount: Float = 0f,
    val priceDiscountFormated: String = "",
    val cashbackCart: Float = 0f,
    val cashbackCartFormated: String = "",
    val priceFormated: String = "",
    val productId: String = "",
    val quantity: Double = 0.0,
    val quantityMin: Double = 0.0,
    val quantityStep: Double = 0.0,
    val quantityStock: Double = 0.0,
    val quantityOrder: Double = 0.0,
    val thumbnailUrl: String = "",
    val unit: String = "",
    val contactPhone: String = "",
    val sumFormated: String = "",
    var error: ProductResponseError?

)
