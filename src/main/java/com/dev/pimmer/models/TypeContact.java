/*
 * Contact kinds text, tel, email and url, each read and written by Gson under its lowercase name,
 * which getType also returns.
 */
package com.dev.pimmer.models;

import com.google.gson.annotations.SerializedName;

public enum TypeContact {
    @SerializedName("text")
    TEXT("text"),

    @SerializedName("tel")
    TEL("tel"),

    @SerializedName("email")
    EMAIL("email"),

    @SerializedName("url")
    URL("url");

    private final String type;

    TypeContact(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
