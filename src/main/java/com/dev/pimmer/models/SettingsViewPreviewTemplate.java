package com.dev.pimmer.models;

import json.JsonKey;

/**
 * Keys are the constant names in lowercase, and getType returns that same key.
 */
public enum SettingsViewPreviewTemplate {

    @JsonKey("contain")
    CONTAIN("contain"),
    @JsonKey("cover")
    COVER("cover");

    private final String type;

    SettingsViewPreviewTemplate(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
