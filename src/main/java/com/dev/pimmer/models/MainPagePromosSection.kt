/*
 * Main page promos section: an id plus its Promo items, empty by default.
 */
package com.dev.pimmer.models

data class MainPagePromosSection(val id: Long,
                                 val promo: List<Promo> = emptyList())
