/*
 * Holds an access token and its user; every field has a default, so it can be built with no
 * arguments.
 */
package com.dev.pimmer.models

data class AuthResponse(
    val accessToken: String = "",
    val user: UserModel = UserModel()
)
