/*
 * Sign-in outcomes with string labels; the label of NO_DESTINATION is lowercase no_destination,
 * unlike the other two.
 */
package com.dev.pimmer.ui.dialogs.signin;

public
enum SignInResults {

    CAN_LIKE("CAN_LIKE"),
    LOGIN_DONE("LOGIN_DONE"),
    NO_DESTINATION("no_destination");

    private final String label;

    SignInResults(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
