/*
 * Main page section with an id, a name and an optional type.
 */
package com.dev.pimmer.models

data class MainPageSection(
        val id: String,
        val name: String,
        val type: String?
){
}
