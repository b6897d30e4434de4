package com.dev.pimmer.models;

import json.JsonKey;

/**
 * getType returns the same lowercase string as each constant's JSON key.
 */
public enum TypeContact {
    @JsonKey("text")
    TEXT("text"),

    @JsonKey("tel")
    TEL("tel"),

    @JsonKey("email")
    EMAIL("email"),

    @JsonKey("url")
    URL("url");

    private final String type;

    TypeContact(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
