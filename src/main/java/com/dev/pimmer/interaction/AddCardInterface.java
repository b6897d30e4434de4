package com.dev.pimmer.interaction;

/**
 * Host-side card linking: when the host sets SDKInteraction.addCardDelegate, the SDK asks it to
 * add a card instead of opening its own card-linking page.
 */
public interface AddCardInterface {
    void addCard();
}
