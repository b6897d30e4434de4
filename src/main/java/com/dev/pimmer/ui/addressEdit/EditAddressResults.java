/*
 * Two address-editing outcomes, each with a label equal to its constant name and no Gson
 * annotation.
 */
package com.dev.pimmer.ui.addressEdit;

public
enum EditAddressResults {

    CITY_PICKED("CITY_PICKED"),
    MAP_LOCATION_SET("MAP_LOCATION_SET");

    private final String label;

    EditAddressResults(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

}
