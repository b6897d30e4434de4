package com.dev.pimmer.models

/**
 * Codes of the info screen's own rows (Info.code), beside the store's info pages; OTHER is the
 * view type of every store page.
 */
enum class InfoCodes(val type: String) {
    NOTIFICATIONS("notifications"),
    ORDERS("orders"),
    GAP("gap"),
    PIMMER("pimmer"),
    OTHER("other")
}
