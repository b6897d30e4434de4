package com.dev.pimmer.models

/**
 * Holds a code and an id_token, both required strings.
 */
data class AppleLoginData(
    val code: String,
    val id_token: String
)
