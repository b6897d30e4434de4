/*
 * An info entry; every field has a default, and only badge can be reassigned.
 */
package com.dev.pimmer.models

data class Info(
    val code: String = "",
    val infoId: String = "",
    val name: String = "",
    val sort: Int = 0,
    val type: TypeInfo = TypeInfo.EMPTY,
    var badge: String? = null,
  )
