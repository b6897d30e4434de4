package com.dev.pimmer.models

/**
 * Обновление позиции в корзине
 */
data class CartOffer (
    val offerId: String? = null,
    val options: List<OfferOption>? = null,
    val quantity: Double? = null,
    val delta: Double? = null,   //Числовое измнение (например, для оновления +- от текущего знечения
    val comment: String? = null,
    val weight: Double? = null,   // quantity by weight, sent instead of quantity

    @Transient
    val onUpdated: ((product: ProductResponse) -> Unit)? = null,

    @Transient
    val productId: String? = null
)
