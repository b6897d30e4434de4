/*
 * Single media item with main flag, sort order, type and value, all defaulted.
 */
package com.dev.pimmer.models

data class Media(val main: Boolean = false,
                 val sort: Int = 0,
                 val type: String = "",
                 val value: String = ""){
}
