/*
 * Carries a guest token together with a Google client ID, client secret and callback.
 */
package com.dev.pimmer.models

data class GuestToken(
    val guestToken: String = "",
    val googleClientId: String = "",
    val googleClientSecret: String = "",
    val googleClientCallback: String = ""
)
