package com.dev.pimmer.interaction;

/**
 * Host-side sign-in: when the host sets SDKInteraction.loginDelegate, the SDK asks it to show its
 * own login instead of the SDK's sign-in dialog.
 */
public interface LoginInterface {
    void openLogin();
}
