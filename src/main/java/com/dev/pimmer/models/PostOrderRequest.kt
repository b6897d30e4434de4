/*
 * Carries the fields of an order submission; each defaults to an empty string except cardId, which
 * defaults to null.
 */
package com.dev.pimmer.models

data class PostOrderRequest(
    val storeId: String = "",
    val shippingType: String = "",
    val deliveryTimeId: String = "",
    val shippingAddressId: String = "",
    val paySystemId: String = "",
    val comment: String = "",
    val contactPhone: String = "",
    val cardId: String? = null
)
