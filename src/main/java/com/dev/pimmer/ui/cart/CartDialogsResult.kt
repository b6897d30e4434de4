package com.dev.pimmer.ui.cart

/**
 * Keys of the results that the checkout's dialogs and screens hand back through NavigationStack.
 */
enum class CartDialogsResult(val label: String) {
    DELIVERY_ADDRESS("DELIVERY_ADDRESS"),
    DELIVERY_TIME("DELIVERY_TIME"),
    ADD_CARD("ADD_CARD"),
    ADD_CARD_AND_POST("ADD_CARD_AND_POST")
}
