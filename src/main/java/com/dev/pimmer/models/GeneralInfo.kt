/*
 * Describes one store: identity, name, description, logo and link, a geo point string, distance
 * and three status flags.
 */
package com.dev.pimmer.models

data class GeneralInfo(
    val confirmed: Boolean = false,
    val distance: Double = 0.0,
    val distanceSuffix: String = "",
    val enabled: Boolean = false,
    val favorite: Boolean = false,
    val geoPoint: String = "",
    val storeCode: String = "",
    val storeDescription: String = "",
    val storeId: String = "",
    val storeLogoUrl: String = "",
    val storeName: String = "",
    val storeUrl: String = ""
)
