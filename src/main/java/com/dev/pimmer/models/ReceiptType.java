/*
 * Kinds of receipt line mapped by Gson. The wire and getType string of SERVICE_FEE is
 * service_or_vat, which differs from its constant name.
 */
package com.dev.pimmer.models;

import com.google.gson.annotations.SerializedName;

public enum  ReceiptType {
    @SerializedName("products")
    PRODUCTS("products"),
    @SerializedName("delivery")
    DELIVERY("delivery"),

    @SerializedName("service_or_vat")
    SERVICE_FEE("service_or_vat");

    ReceiptType(String type) {
        this.type = type;
    }

    private final String type;

    public final String getType() {
        return type;
    }
}
