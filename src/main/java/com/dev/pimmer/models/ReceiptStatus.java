/*
 * Receipt status exchanged through Gson; each constant's SerializedName matches the lowercase
 * string kept in status and returned by getStatus.
 */
package com.dev.pimmer.models;

import com.google.gson.annotations.SerializedName;

public enum  ReceiptStatus {
    @SerializedName("unavailable")
    UNAVAILABLE("unavailable"),

    @SerializedName("in_progress")
    IN_PROGRESS("in_progress"),

    @SerializedName("ready")
    READY("ready");

    ReceiptStatus(String status) {
        this.status = status;
    }

    private final String status;

    public final String getStatus() {
        return status;
    }
}
