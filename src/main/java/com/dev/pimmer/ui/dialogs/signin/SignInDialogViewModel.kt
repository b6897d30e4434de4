/*
 * Runs Google sign-in in three steps, each started by the dialog. buildSignInOptions asks Google
 * for a server auth code. postAuthCode trades that code for Google tokens, which arrive through
 * accessTokenResult. postLoginModel then sends the Google access token for the SDK's own login,
 * answered through loginResult. Client settings set by the host in the companion win, and each
 * blank one falls back to the value stored with the guest token. saveUserSession then stores the
 * token and profile and marks the session signed in before userData fires.
 */
package com.dev.pimmer.ui.dialogs.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import api.RequestDefaults
import app.session.SessionManager
import com.dev.pimmer.models.AuthModel
import com.dev.pimmer.models.AuthResponse
import com.dev.pimmer.models.GoogleSignInAccessTokenDataClass
import com.dev.pimmer.models.GuestToken
import com.dev.pimmer.models.UserModel
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.UserRepository
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import livedata.SingleLiveEvent
import resource.Resource

/**
 * Google sign-in: the host's OAuth client settings (set through PimConfig) and the exchange of
 * the account's server auth code for the SDK's access token.
 */
class SignInDialogViewModel(
    private val repository: UserRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : ViewModel() {

    companion object {
        /**
         * These live in the companion, so every instance shares them for the whole process. An
         * empty value means the stored value is used instead.
         */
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

    /** The Google client settings the server handed over with the guest token. */
    private suspend fun storedClient(): GuestToken = sharedPreferencesDataSource.gciModelFlow.first() ?: GuestToken()

    /** Asks Google for the account's e-mail and a server auth code for this client. */
    fun buildSignInOptions(): GoogleSignInOptions {
        // The stored settings are read only when the host set no client id. runBlocking makes this
        // call wait until the preferences store answers.
        val serverClientId = clientId.ifBlank { runBlocking { storedClient().googleClientId } }
        return GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode(serverClientId)
            .requestEmail()
            .build()
    }

    /**
     * Each postAuthCode sets this. switchMap then starts a fresh liveData block for the new
     * account and stops listening to the previous one.
     */
    private val signedInAccount = SingleLiveEvent<GoogleSignInAccount?>()

    /** Google's tokens for the server auth code of the account given to postAuthCode. */
    val accessTokenResult: LiveData<Resource<GoogleSignInAccessTokenDataClass>> = signedInAccount.switchMap { account ->
        liveData {
            // Loading is emitted before the stored settings are read, so the dialog can show
            // progress for the whole exchange.
            emit(Resource.loading(null))
            val client = storedClient()
            // Each field falls back on its own. For example, a host clientId with a blank secret
            // sends the host id with the stored secret. A null account, or one without a
            // serverAuthCode, sends an empty code, and codeVerifier is always empty.
            emit(
                repository.getAccessToken(
                    code = account?.serverAuthCode.orEmpty(),
                    clientId = clientId.ifBlank { client.googleClientId },
                    clientSecret = clientSecret.ifBlank { client.googleClientSecret },
                    redirectUri = redirectUri.ifBlank { client.googleClientCallback },
                    codeVerifier = ""
                )
            )
        }
    }

    fun postAuthCode(account: GoogleSignInAccount?) {
        signedInAccount.value = account
    }

    private val loginModel = SingleLiveEvent<AuthModel>()

    /** The answer of user/auth to the Google access token given to postLoginModel. */
    val loginResult: LiveData<Resource<AuthResponse>> = loginModel.switchMap { authModel ->
        liveData {
            emit(Resource.loading(null))
            // The guest token is read when each login starts, so the latest stored value is used.
            emit(repository.login(guestToken = sharedPreferencesDataSource.guestTokenFlow.first(), authModel))
        }
    }

    fun postLoginModel(accessToken: String?, account: GoogleSignInAccount?) {
        // email and username are null when account is null. The device id is whatever
        // RequestDefaults holds at this moment.
        loginModel.value = AuthModel(
            authProvider = "google",
            authToken = accessToken,
            deviceId = RequestDefaults.deviceId(),
            email = account?.email,
            username = account?.displayName
        )
    }

    private val userDataEvent = SingleLiveEvent<UserModel>()

    /** The signed-in user, once saveUserSession has stored the session. */
    val userData: LiveData<UserModel> = userDataEvent

    private val loadingStateData = MutableLiveData<Boolean>()

    /** Whether an access token is stored, once loadLoginState has looked. */
    val loadingState: LiveData<Boolean> = loadingStateData

    fun loadLoginState() {
        viewModelScope.launch {
            // Only the first value of the flow is taken. An empty or blank stored token counts as
            // signed out.
            loadingStateData.value = sharedPreferencesDataSource.tokenFlow.first().isNotBlank()
        }
    }

    private suspend fun saveSession(user: UserModel, accessToken: String) {
        // The token is written before the profile, and the SessionManager flag is set only after
        // both writes have finished.
        sharedPreferencesDataSource.setToken(accessToken)
        sharedPreferencesDataSource.saveUser(user)
        SessionManager.isLoggedIn = true
    }

    /**
     * Stores the same session as saveUserSession but fires no userData event.
     */
    fun saveUserData(user: UserModel, accessToken: String) {
        viewModelScope.launch {
            saveSession(user, accessToken)
        }
    }

    fun saveUserSession(user: UserModel, accessToken: String) {
        viewModelScope.launch {
            saveSession(user, accessToken)
            // Fires only after saveSession returns, so observers already find the token and
            // profile stored.
            userDataEvent.value = user
        }
    }
}
