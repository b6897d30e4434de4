/*
 * Four cart dialog outcomes, each holding a label string identical to its constant name, read back
 * through getLabel.
 */
package com.dev.pimmer.ui.cart;

public
enum CartDialogsResult {

    DELIVERY_TIME("DELIVERY_TIME"),
    DELIVERY_ADDRESS("DELIVERY_ADDRESS"),
    ADD_CARD("ADD_CARD"),
    ADD_CARD_AND_POST("ADD_CARD_AND_POST");

    private final String label;

    CartDialogsResult(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

}
