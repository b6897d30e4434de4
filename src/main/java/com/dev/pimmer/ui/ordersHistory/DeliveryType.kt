package com.dev.pimmer.ui.ordersHistory

/**
 * How an order reaches its buyer, as the order list names it; the constants follow ShippingType's.
 */
enum class DeliveryType(val title: String) {
    PICKUP("Самовывоз"),
    DELIVERY_TO_CITY("Доставка по городу"),
    DELIVERY_TO_ADDRESS("Доставка по адресу")
}
