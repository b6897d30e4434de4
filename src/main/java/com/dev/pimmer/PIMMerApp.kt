package com.dev.pimmer

import com.dev.pimmer.interaction.SDKInteraction

/**
 * Stands in for the app object the legacy CartFragment asks to show a payment page: the page is
 * opened by the host, as the other cart screens do.
 */
class PIMMerApp private constructor() {

    fun showPayment(paymentId: String, url: String) {
        SDKInteraction.hostDelegate?.openPaymentPage(url)
    }

    companion object {
        private val app = PIMMerApp()

        fun shared(): PIMMerApp? = app
    }
}
