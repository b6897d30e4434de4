/*
 * Carries a single non-null device token string as an immutable value.
 */
package com.dev.pimmer.models

data class UserDeviceTokenRequest(val deviceToken: String)
