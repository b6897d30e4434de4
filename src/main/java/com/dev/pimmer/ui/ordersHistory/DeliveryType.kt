package com.dev.pimmer.ui.ordersHistory

/**
 * The shipping types under the names of ShippingType's constants, with the title an order shows.
 */
enum class DeliveryType(val title: String) {
    PICKUP("Самовывоз"),
    DELIVERY_TO_CITY("Доставка по городу"),
    DELIVERY_TO_ADDRESS("Доставка по адресу")
}
