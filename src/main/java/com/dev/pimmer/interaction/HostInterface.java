package com.dev.pimmer.interaction;

/**
 * Implemented by whatever can open a payment page from one full URL.
 */
public
interface HostInterface {

    /**
     * Opens new page with payment system
     * @param url: full url of new page as String
     * */
    void openPaymentPage(String url);



}
