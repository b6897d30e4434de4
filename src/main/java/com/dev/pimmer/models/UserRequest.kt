package com.dev.pimmer.models

/**
 * A profile update: only the non-null fields are sent (Gson skips nulls).
 */
data class UserRequest(
    val name: String? = null,
    val phone: String? = null,
    val subscribeNews: Boolean? = null,
    val verifiedAge: Int? = null,
    val age: Int? = null,
    val language: String? = null
)
