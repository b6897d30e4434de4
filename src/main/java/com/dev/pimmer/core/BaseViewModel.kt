/*
 * Fragment-scoped view model that decides whether an age prompt is needed and stores the answer.
 * checkUserAge emits PopUpAgeCheck through a channel that BaseFragment collects. saveUserAge saves
 * the age locally and, for logged-in users, also sends it through UserRepository and caches the
 * returned user.
 */
package com.dev.pimmer.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.UserRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.session.SessionManager

open class BaseViewModel (
    private val userRepository: UserRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : ViewModel() {
    /**
     * A rendezvous Channel: send suspends until a collector receives, and each event reaches only
     * one collector.
     */
    private val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    fun checkUserAge(age: Int) {
        viewModelScope.launch {
            // A missing or non-numeric stored age counts as AGE_SUITABLE. For example, a stored
            // "18" with age 21 emits (18 < 21), while a stored "21" with age 18 emits nothing.
            if ((sharedPreferencesDataSource.userAge.first().toIntOrNull() ?: AGE_SUITABLE) < age) {
                eventChannel.send(UiEvent.PopUpAgeCheck(age))
            }
        }
    }

    fun saveUserAge(age: Int) {
        viewModelScope.launch {
            sharedPreferencesDataSource.saveUserAge(age.toString())
            // Guests keep only the local value.
            if (!SessionManager.isLoggedIn) {
                return@launch
            }
            val userData = userRepository.updateAge(age).data
            if (userData != null) {
                sharedPreferencesDataSource.saveUser(
                    user = userData
                )
            }
        }
    }

    companion object {
        const val AGE_SUITABLE = 1
    }

    sealed class UiEvent {

        data class PopUpAgeCheck(val age: Int) : UiEvent()
    }
}
