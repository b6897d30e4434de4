/*
 * Payment type with light and dark icons; its mutable @Transient fields hold selection, card flag,
 * parent id and error text.
 */
package com.dev.pimmer.models

data class PaymentTypeModel(
    val id: String = "",
    val name: String = "",
    val icon: String = "",
    val iconDark: String = "",
    @Transient var isSelected: Boolean = false,
    @Transient var isCard: Boolean = false,
    @Transient var parentId: String = "",
    @Transient var error: String = ""
)
