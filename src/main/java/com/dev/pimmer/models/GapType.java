package com.dev.pimmer.models;

import json.JsonKey;

/**
 * For each constant, the JSON key and the type string are the same text.
 */
public enum GapType {
    @JsonKey("HORIZONTAL")
    HORIZONTAL("HORIZONTAL"),

    @JsonKey("GRID")
    GRID("GRID");

    private final String type;

    GapType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
