/*
 * Holds one order as plain values, with each raw Float amount next to its preformatted string,
 * dates kept as strings, and nested shipping details.
 */
package com.dev.pimmer.models

/**
 * Every field has a default, so an empty instance can be built with no arguments.
 */
data class OrderModel(
    val canBeCanceled: Boolean = false,
    val createDate: String = "",
    val delivery: Float = 0.0f,
    val deliveryDate: String = "",
    val deliveryFormated: String = "",
    val deliveryTime: String = "",
    val discount: Float = 0.0f,
    val discountFormated: String = "",
    val orderId: String = "",
    val orderNumber: String = "",
    val payed: Boolean = false,
    val shipping: Shipping = Shipping(),
    val statusName: String = "",
    val storeId: String = "",
    val storeName: String = "",
    val subtotal: Float = 0.0f,
    val subtotalFormated: String = "",
    val total: Float = 0.0f,
    val totalFormated: String = "",
    val verifyCode: String = ""
)
