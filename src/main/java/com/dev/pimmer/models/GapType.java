/*
 * Two layout kinds, each paired with one string that Gson reads and writes through SerializedName
 * and that getType returns.
 */
package com.dev.pimmer.models;

import com.google.gson.annotations.SerializedName;

public enum GapType {
    @SerializedName("HORIZONTAL")
    HORIZONTAL("HORIZONTAL"),

    @SerializedName("GRID")
    GRID("GRID");

    private final String type;

    GapType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
