/*
 * Describes a payment system: its code, id, name, light and dark images, and saved cards.
 */
package com.dev.pimmer.models

data class PaymentSystem(
    val paySystemCode: String = "",
    val paySystemId: String = "",
    val paySystemName: String = "",
    val paySystemImage: String = "",
    val paySystemImageDark: String = "",
    val params: List<PaymentCard> = ArrayList()
)
