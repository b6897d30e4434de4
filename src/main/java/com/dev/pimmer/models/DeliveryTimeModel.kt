/*
 * Delivery slots grouped by date: the model is itself a list of per-date entries, and each entry
 * holds time slots with price, time, id and an enabled flag.
 */
package com.dev.pimmer.models

class DeliveryTimeModel : ArrayList<DeliveryTimeModel.DeliveryTimeModelItem>() {
    data class DeliveryTimeModelItem(
        val dateDelivery: String = "",
        val items: List<Item>
    ) {
        /**
         * title, dateDelivery and isHeader have transient backing fields, so serializers that
         * honour the transient modifier skip them.
         */
        data class Item(
            val deliveryPrice: String = "",
            val deliveryTime: String = "",
            val deliveryTimeId: String = "",
            val enabled: Boolean = false,
            @Transient
            val title: String = "",
            @Transient
            val dateDelivery: String = "",
            @Transient
            val isHeader: Boolean = false
        )
    }
}
