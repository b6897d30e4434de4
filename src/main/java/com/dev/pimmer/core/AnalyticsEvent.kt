/*
 * Names analytics events by string key and maps a key back to its event by linear search.
 */
package com.dev.pimmer.core

enum class AnalyticsEvent(val key: String) {
    APP_INSTALLED("app-installed"),
    DEEPLINK_VISITED("deeplink-visited"),
    WEB_VISITED("web-visited"),
    CART_VISITED("cart-visited"),
    CART_PAYMENT_VISITED("cart-payment-visited"),
    CART_DETAILS_VISITED("cart-details-visited"),
    /**
     * The key says address form, unlike the constant's name.
     */
    CART_DELIVERY_VISITED("cart-address-form-visited"),
    ;

    companion object {
        fun findByKey(key: String): AnalyticsEvent? {
            // Unknown keys give null.
            return values().firstOrNull { it.key == key }
        }
    }
}
