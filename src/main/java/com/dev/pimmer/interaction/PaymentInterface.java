/*
 * Listener given a payment id, with separate calls for success and for error.
 */
package com.dev.pimmer.interaction;

public interface  PaymentInterface {

    void paymentDone(String id);

    void paymentDoneWithError(String id);

}
