package com.dev.pimmer.models

/**
 * Обновление кода промокода
 */
data class CartPromoCodeUpdate(
    val promocode: String
)
