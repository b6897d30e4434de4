/*
 * Store data holding only an integer id, which defaults to 1.
 */
package com.dev.pimmer.models

data class MainPageStoreData(val id: Int = 1)
