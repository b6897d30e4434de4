package com.dev.pimmer.models

/**
 * Модель заказа
 */
data class CartModelWithRecommendedModel(
    val orderId: String = "",
    val delivery: Float = 0f,
    val deliveryDate: String = "",
    val deliveryFormated: String = "",
    val deliveryTime: String = "",
    val deliveryTimeId: String = "",
    val discount: Float = 0f,
    val discountFormated: String = "",
    val error: List<Error> = listOf(),
    val items: List<RecommendedProduct> = listOf(),
    val itemsDisabled: List<ProductResponse> = listOf(),
    val paySystemId: String = "",
    val shipping: Shipping = Shipping(),
    val subtotal: Float = 0f,
    val contactPhone: String = "",
    val subtotalFormated: String = "",
    val total: Float = 0f,
    val totalFormated: String = "",

    val comment: String = ""
)
