/*
 * Shipping options mapped by Gson from camelCase strings such as deliveryToCity. getType returns
 * that same string, not the upper-case constant name.
 */
package com.dev.pimmer.models;

import com.google.gson.annotations.SerializedName;

public
enum ShippingType {

    @SerializedName("pickup")
    PICKUP("pickup"),

    @SerializedName("deliveryToCity")
    DELIVERY_TO_CITY("deliveryToCity"),

    @SerializedName("deliveryToAddress")
    DELIVERY_TO_ADDRESS("deliveryToAddress");

    private final String type;

    ShippingType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

}
