package com.dev.pimmer.models

/**
 * The signed-in user's profile as user/profile returns it.
 */
data class UserModel(
    val name: String = "",
    val phone: String = "",
    val verifiedAge: Int = 0,
    val birthday: String = "",
    val subscribeNews: Boolean = false,
    val langName: String = "",
    val lang: String = ""
)
