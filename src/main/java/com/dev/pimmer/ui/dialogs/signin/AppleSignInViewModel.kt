/*
 * Turns each sign-in request passed to login into a LiveData stream of authentication results. The
 * trigger event is switch-mapped into a coroutine block that emits loading, reads the stored guest
 * token, calls the repository and emits its response. When the response carries data, the access
 * token and any user are written to shared preferences in viewModelScope.
 */
package com.dev.pimmer.ui.dialogs.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.AppleAuthModel
import com.dev.pimmer.models.AppleLoginData
import com.dev.pimmer.models.AuthResponse
import com.dev.pimmer.models.GuestToken
import com.dev.pimmer.models.UserModel
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import livedata.SingleLiveEvent
import resource.Resource

class AppleSignInViewModel(
    private val repository: UserRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : ViewModel() {
    // Blocks until the first stored guest token is available
    private fun fetchGuestToken(): GuestToken? {
        // runBlocking holds the calling thread until the flow yields its first value, so the
        // result is whatever token is stored at that moment.
        return runBlocking {
            sharedPreferencesDataSource.gciModelFlow.first()
        }
    }
    /**
     * Each value set here starts a new login pass through authResult.
     */
    private val loginTrigger = SingleLiveEvent<AppleAuthModel>()
	/**
	 * switchMap swaps in a fresh inner liveData for every trigger, so only the latest request's
	 * emissions reach observers.
	 */
	val authResult: LiveData<Resource<AuthResponse>> = loginTrigger.switchMap {
		liveData {
			emit(Resource.loading(null))
			with(fetchGuestToken()) {
				// With no token or a blank one, nothing follows the loading emission.
				if (this != null && this.guestToken.isNotBlank()) {
					val response = repository.loginWithApple(this.guestToken, it)
					val responseData = response.data
					if (responseData != null) {
						// The save runs in its own coroutine, so the emit below does not wait for
						// it to finish.
						saveLoginData(responseData.user, responseData.accessToken)
					}
					emit(response)
				}
			}
		}
	}

    private fun saveLoginData(user: UserModel?, accessToken: String) {
        viewModelScope.launch {
            sharedPreferencesDataSource.setToken(accessToken)
            if (user != null) {
                sharedPreferencesDataSource.saveUser(user)
            }
        }

    }

    fun login(appleData: AppleLoginData) {
        // Setting the value fires the switchMap above with id_token as the first argument and code
        // as the auth code.
        loginTrigger.value = AppleAuthModel(appleData.id_token, appleAuthCode = appleData.code)

    }

}
