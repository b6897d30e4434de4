/*
 * Places a sign-in prompt can lead to, read by Gson through each SerializedName. The label
 * returned by getLabel always equals that name. The no_destination string also appears as the
 * label of SignInResults.NO_DESTINATION.
 */
package com.dev.pimmer.ui.dialogs.signin;

import com.google.gson.annotations.SerializedName;

public
enum SigninPromptNavigationDestination {

    @SerializedName("no_destination")
    NO_DESTINATION("no_destination"),

    @SerializedName("add_product_to_cart")
    ADD_PRODUCT_TO_CART("add_product_to_cart"),

    @SerializedName("profile")
    PROFILE("profile"),

    @SerializedName("cart")
    CART("cart"),

    /**
     * From here on the Gson names are upper-case, while the first four are lowercase, so incoming
     * JSON must match each casing exactly.
     */
    @SerializedName("NOTIFICATIONS")
    NOTIFICATIONS("NOTIFICATIONS"),

    @SerializedName("ORDERS")
    ORDERS("ORDERS"),

    @SerializedName("LIKE_STORE")
    LIKE_STORE("LIKE_STORE"),

    @SerializedName("PRODUCT_ADD")
    PRODUCT_ADD("PRODUCT_ADD"),

    @SerializedName("PICK_UP_POPUP")
    PICK_UP_POPUP("PICK_UP_POPUP"),

    @SerializedName("ORDER_DETAILS")
    ORDER_DETAILS("ORDER_DETAILS"),

    @SerializedName("PROMO")
    PROMO("PROMO");

    private final String label;

    SigninPromptNavigationDestination(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
