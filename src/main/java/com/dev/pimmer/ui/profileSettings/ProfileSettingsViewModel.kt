/*
 * Backs a profile settings screen: loading, editing and deleting the user's profile, plus logging
 * out. Each public action fires a trigger, and a switchMap on it starts a liveData block that
 * emits a loading state and then the repository result. Profiles that are fetched or updated are
 * cached in shared preferences. updateProfile compares against the loaded profile, so it works
 * best after loadProfile has delivered data. Logout clears local session state and sends a one-off
 * event through a channel.
 */
package com.dev.pimmer.ui.profileSettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import livedata.SingleLiveEvent

import app.session.SessionManager

import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.ConfirmationResponse
import com.dev.pimmer.models.UserModel
import com.dev.pimmer.models.UserRequest
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.UserRepository

import resource.Resource

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ProfileSettingsViewModel(
    private val userRepository: UserRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : ViewModel() {

    sealed class ViewEvent {
        object LogoutEvent : ViewEvent()
    }
    /**
     * Each value set on a trigger makes its switchMap start a fresh request.
     */
    private val profileTrigger = SingleLiveEvent<Any>()
    private val updateTrigger = SingleLiveEvent<UserRequest>()
    private val deleteTrigger = SingleLiveEvent<UserRequest>()

    /**
     * The default channel has no buffer, so send suspends until a collector of eventFlow takes the
     * event.
     */
    private val eventChannel = Channel<ViewEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    fun deleteAccountClicked() {
        deleteTrigger.call()
    }

    val updatedProfile = updateTrigger.switchMap { userRequest ->
        liveData {
            emit(Resource.loading<UserModel>(null))
            // also returns the result unchanged, so callers see errors too; only a result with
            // non-null data is cached.
            emit(userRepository.updateProfile(userRequest).also {
                it.data?.let {
                    sharedPreferencesDataSource.saveUser(it)
                    sharedPreferencesDataSource.saveUserAge(it.verifiedAge.toString())
                }
            })
        }
    }

    /**
     * Example: "1990-03-07" becomes "07 Mar 1990", with the month name in the default locale. An
     * empty string returns empty, but other malformed input throws from LocalDate.parse.
     */
    fun formatBirthday(birthday: String): String {
        var resultDay = ""
        if(birthday != "") {
            val isoDate = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val displayDate = DateTimeFormatter.ofPattern("dd MMM yyyy")
            val date = LocalDate.parse(birthday, isoDate)
            resultDay = date.format(displayDate)
        }
        return resultDay
    }

    val profile = profileTrigger.switchMap {
        liveData {
            emit(Resource.loading<UserModel>(null))
            emit(userRepository.getProfile().also {
                it.data?.let {
                    sharedPreferencesDataSource.saveUserAge(it.verifiedAge.toString())
                    sharedPreferencesDataSource.saveUser(it)
                }
            })
        }
    }

    val deleteAccount = deleteTrigger.switchMap {
        liveData {
            emit(Resource.loading<ConfirmationResponse>(null))
            // Only calls the repository; stored user and session state are not cleared here.
            emit(userRepository.deleteProfile())
        }
    }

    fun loadProfile() {
        profileTrigger.call()
    }

    fun logoutClicked() {
        // Steps run in order, so selectLastCity waits until the logout event has been received.
        viewModelScope.launch {
            SDKInteraction.cartDelegate?.cleanCart()
            SessionManager.isLoggedIn = false
            sharedPreferencesDataSource.setToken("")
            sharedPreferencesDataSource.removeGoogleKeys()
            sharedPreferencesDataSource.saveUser(UserModel())
            eventChannel.send(ViewEvent.LogoutEvent)
            SDKInteraction.userAddressDelegate?.selectLastCity()
        }
    }

    // Only the fields that differ from the loaded profile are sent.
    fun updateProfile(
        name: String,
        phone: String,
        subscribeNews: Boolean,
        verifiedAge: Int
    ) {
        // If no profile has loaded, user is null and every field counts as changed, so all four
        // are sent. Otherwise an unchanged name, for example, is sent as null.
        val user = profile.value?.data
        updateTrigger.value =
            UserRequest(
                name = if (name != user?.name) name else null,
                phone = if (phone != user?.phone) phone else null,
                subscribeNews = if (subscribeNews != user?.subscribeNews) subscribeNews else null,
                verifiedAge = if (verifiedAge != user?.verifiedAge) verifiedAge else null,
            )
    }

}
