package com.dev.pimmer.models

/**
 * Auth payload whose provider and device id default to fixed strings.
 */
data class AppleAuthModel(
    val authToken: String,
    val authProvider: String = "apple",
    val deviceId: String = "androidPhone",
    val username: String = "",
    val appleAuthCode: String
)
