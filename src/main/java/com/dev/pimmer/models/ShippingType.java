package com.dev.pimmer.models;

import json.JsonKey;

/**
 * Keys are camelCase, unlike the constant names, and getType returns the exact key text.
 */
public
enum ShippingType {

    @JsonKey("pickup")
    PICKUP("pickup"),

    @JsonKey("deliveryToCity")
    DELIVERY_TO_CITY("deliveryToCity"),

    @JsonKey("deliveryToAddress")
    DELIVERY_TO_ADDRESS("deliveryToAddress");

    private final String type;

    ShippingType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

}
