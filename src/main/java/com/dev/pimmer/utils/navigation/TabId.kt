package com.dev.pimmer.utils.navigation

/**
 * The bottom bar's tabs, each with its own stack of screens.
 */
enum class TabId {
    STORE,
    CATALOG,
    INFO
}
