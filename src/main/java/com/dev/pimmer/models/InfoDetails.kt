/*
 * Detailed info record; content has no default, so callers must pass it, even if null.
 */
package com.dev.pimmer.models

data class InfoDetails(
    val infoId: String = "",
    val name: String = "",
    val type: TypeInfo = TypeInfo.EMPTY,
    val content: Content?,
)
