/*
 * A pickup choice, identified by its id and shown by name.
 */
package com.dev.pimmer.models

data class PickupOption(
    val pickupId: String = "",
    val pickupName: String = ""
)
