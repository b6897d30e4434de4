/*
 * Holds an access token, an ID token, the token type and an integer expiry value.
 */
package com.dev.pimmer.models

data class GoogleSignInAccessTokenDataClass(
    val access_token: String,
    val expires_in: Int,
    val id_token: String,
    val token_type: String
)
