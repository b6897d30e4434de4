package com.dev.pimmer.models

/**
 * Обновление способа оплаты
 */
data class CartPaymentTypeUpdate(
    val paySystemId: String,
    val cardId: String? = null
)
