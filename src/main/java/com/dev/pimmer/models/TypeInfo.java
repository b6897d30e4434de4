package com.dev.pimmer.models;

import com.google.gson.annotations.SerializedName;

public enum TypeInfo {

    @SerializedName("text")
    TEXT("text"),
    @SerializedName("contacts")
    CONTACTS("contacts"),
    /**
     * EMPTY has no SerializedName annotation, unlike the other two constants.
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
