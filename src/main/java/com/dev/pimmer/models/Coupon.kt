/*
 * Pairs a promo code with its description; both default to empty strings.
 */
package com.dev.pimmer.models

data class Coupon(
    val promocode: String = "",
    val description: String = ""
)
