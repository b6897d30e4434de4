/*
 * Main page "more" entry with an id, name, image string and an untyped nullable payload.
 */
package com.dev.pimmer.models

data class MainPageMore(val id: Long,
                        val name: String,
                        val image: String,
                        val innerObject: Any?)
