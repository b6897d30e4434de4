package com.dev.pimmer.ui.filter

/**
 * Keys of the results the filter screens hand back through NavigationStack.
 */
enum class FilterFragmentResult(val key: String) {
    UPDATE("FILTER_UPDATE"),
    PRICECHANGE("FILTER_PRICECHANGE")
}
