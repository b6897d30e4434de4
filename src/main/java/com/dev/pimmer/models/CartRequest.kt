/*
 * Holds an optional cart update whose fields all default to null; hasDataToUpload tells whether
 * any field besides items is set.
 */
package com.dev.pimmer.models

data class CartRequest (
    var deliveryTimeId: String? = null,
    var items: List<CartOffer>? = null,
    var comment: String? = null,
    var shippingAddressId: String? = null,
    var shippingType: String? = null,
    var contactPhone: String? = null,
    var promocode: String? = null,
    var paySystemId: String? = null,
    var cardId: String? = null,
    var geoPoint: String? = null
    ){
    /**
     * A request with only items set returns false, because items is not among the checked fields.
     */
    fun hasDataToUpload(): Boolean {
        return deliveryTimeId != null ||
                comment != null ||
                shippingAddressId != null ||
                shippingType != null ||
                contactPhone != null ||
                promocode != null ||
                paySystemId != null ||
                cardId != null ||
                geoPoint != null
    }
}
