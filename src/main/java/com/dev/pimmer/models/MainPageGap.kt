/*
 * A plain class, not a data class, so equality is by identity; it holds a gap's id and GapType.
 */
package com.dev.pimmer.models

class MainPageGap(
    val id: String,
    val type: GapType
) {
}
