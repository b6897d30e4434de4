/*
 * Shipping address details, with an optional shipping type that defaults to null.
 */
package com.dev.pimmer.models

data class Shipping(
    val shippingAddress: String = "",
    val shippingAddressId: String = "",
    val shippingType: ShippingType? = null,
    val shippingAddressName: String = ""
)
