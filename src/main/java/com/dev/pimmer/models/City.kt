/*
 * Holds one city record with its area, name and identifiers.
 */
package com.dev.pimmer.models

/**
 * Every parameter has a default, allowing construction without arguments.
 */
data class City(
    val area: String = "",
    val cityId: String = "",
    val cityName: String = "",
    val main: Int = 0,
    val realName: Int = 0
)
