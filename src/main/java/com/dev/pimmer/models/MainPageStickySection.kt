/*
 * Sticky main page section: name, nullable type, id and an untyped nullable payload.
 */
package com.dev.pimmer.models

data class MainPageStickySection(val name: String,
                                 val type: String?,
                                 val id: String,
                                 val innerObject: Any?){
}
