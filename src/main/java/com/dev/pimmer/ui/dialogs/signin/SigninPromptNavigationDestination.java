package com.dev.pimmer.ui.dialogs.signin;

import json.JsonKey;

/**
 * JSON keys mix styles: the first four are lowercase with underscores and the rest are uppercase.
 * Each label matches its key exactly.
 */
public
enum SigninPromptNavigationDestination {

    /**
     * This key is the same text as the label of SignInResults.NO_DESTINATION.
     */
    @JsonKey("no_destination")
    NO_DESTINATION("no_destination"),

    @JsonKey("add_product_to_cart")
    ADD_PRODUCT_TO_CART("add_product_to_cart"),

    @JsonKey("profile")
    PROFILE("profile"),

    @JsonKey("cart")
    CART("cart"),

    @JsonKey("NOTIFICATIONS")
    NOTIFICATIONS("NOTIFICATIONS"),

    @JsonKey("ORDERS")
    ORDERS("ORDERS"),

    @JsonKey("LIKE_STORE")
    LIKE_STORE("LIKE_STORE"),

    @JsonKey("PRODUCT_ADD")
    PRODUCT_ADD("PRODUCT_ADD"),

    @JsonKey("PICK_UP_POPUP")
    PICK_UP_POPUP("PICK_UP_POPUP"),

    @JsonKey("ORDER_DETAILS")
    ORDER_DETAILS("ORDER_DETAILS"),

    @JsonKey("PROMO")
    PROMO("PROMO");

    private final String label;

    SigninPromptNavigationDestination(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
