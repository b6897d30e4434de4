package com.dev.pimmer.models;

import json.JsonKey;

public enum TypeInfo {

    @JsonKey("text")
    TEXT("text"),
    @JsonKey("contacts")
    CONTACTS("contacts"),
    /**
     * EMPTY has no JsonKey annotation, unlike the other two constants.
     */
    EMPTY("");

    private final String type;

    TypeInfo(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
