/*
 * Two preview fitting modes, contain and cover, whose Gson names and getType strings are the same
 * lowercase words.
 */
package com.dev.pimmer.models;

import com.google.gson.annotations.SerializedName;

public enum SettingsViewPreviewTemplate {

    @SerializedName("contain")
    CONTAIN("contain"),
    @SerializedName("cover")
    COVER("cover");

    private final String type;

    SettingsViewPreviewTemplate(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
