package com.dev.pimmer.ui.dialogs.signin

import androidx.lifecycle.ViewModel

/**
 * Google sign-in: the host's OAuth client settings (set through PimConfig) and the exchange of
 * the account's server auth code for the SDK's access token.
 */
class SignInDialogViewModel : ViewModel() {

    companion object {
        private var googleClientId = ""
        private var googleClientSecret = ""
        private var googleRedirectUri = ""

        val clientId: String get() = googleClientId
        val clientSecret: String get() = googleClientSecret
        val redirectUri: String get() = googleRedirectUri

        fun setClientId(id: String) {
            googleClientId = id
        }

        fun setClientSecret(secret: String) {
            googleClientSecret = secret
        }

        fun setRedirectUri(uri: String) {
            googleRedirectUri = uri
        }
    }
}
