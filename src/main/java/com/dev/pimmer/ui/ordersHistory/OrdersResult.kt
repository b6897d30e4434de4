package com.dev.pimmer.ui.ordersHistory

/**
 * Key of the result an order's screen hands back to the order list through NavigationStack.
 */
enum class OrdersResult(val label: String) {
    UPDATE("ORDERS_UPDATE")
}
