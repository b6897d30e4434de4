package com.dev.pimmer.models

/**
 * Auth fields that are all nullable yet default to empty strings.
 */
data class AuthModel(
    val authProvider: String? = "",
    val authToken: String? = "",
    val deviceId: String? = "",
    val email: String? = "",
    val username: String? = "",
)
