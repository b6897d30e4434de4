package com.dev.pimmer.ui.addressEdit

/**
 * Keys of the results the map and city screens hand back to the address form through
 * NavigationStack.
 */
enum class EditAddressResults(val label: String) {
    CITY_PICKED("CITY_PICKED"),
    MAP_LOCATION_SET("MAP_LOCATION_SET")
}
