package com.dev.pimmer.models;

import json.JsonKey;

/**
 * JSON keys are lowercase with underscores, and getStatus returns the same text as each key.
 */
public enum  ReceiptStatus {
    @JsonKey("unavailable")
    UNAVAILABLE("unavailable"),

    @JsonKey("in_progress")
    IN_PROGRESS("in_progress"),

    @JsonKey("ready")
    READY("ready");

    ReceiptStatus(String status) {
        this.status = status;
    }

    private final String status;

    public final String getStatus() {
        return status;
    }
}
