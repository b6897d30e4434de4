/*
 * Mutable filter state: an optional radio-button key and a price range, both bounds zero by
 * default.
 */
package com.dev.pimmer.models

data class FilterStateData(
    var radioButtonKey: String? = null,
    var priceFrom: Int = 0,
    var priceTo: Int = 0
)
