/*
 * Loads the selectable languages from the user repository, marks the one matching the stored
 * user's lang as enabled and publishes the list through LiveData. Choosing a language updates the
 * profile, and only on success sets it as the request default and emits a one-off Close event
 * through a channel exposed as a flow.
 */
package com.dev.pimmer.ui.languages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RequestDefaults
import com.dev.pimmer.models.LanguageModel
import com.dev.pimmer.models.UserRequest
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.UserRepository
import com.dev.pimmer.utils.network.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LanguageViewModel(
    private val sharedPreferencesDataSource: SharedPreferencesDataSource,
    private val userRepository: UserRepository
) : ViewModel() {

    sealed class UiEvent {

        data class Close(val lang: String) : UiEvent()
    }

    private val languages = MutableLiveData<List<LanguageModel>>()

    fun getLanguageList(): LiveData<List<LanguageModel>> = languages

    private var languagesJob: Job? = null

    fun getLanguages() {
        // The running job keeps collecting userFlow, so a repeated call cancels it first;
        // otherwise each call would leave another collector republishing the list.
        languagesJob?.cancel()
        languagesJob = viewModelScope.launch {

            val result = userRepository.getLanguages()

            // A failed or empty result publishes nothing, so observers keep the previous list.
            if (result.status == Status.SUCCESS && result.data != null) {
                val list = result.data
                // Each userFlow emission runs the marking again and republishes the same list
                // instance.
                sharedPreferencesDataSource.userFlow.collect {
                    val lang = it?.lang
                    // mark the user's current language as enabled
                    list.forEach { lg ->
                        if (lg.lang == lang) {
                            lg.isEnabled = true
                        }
                    }
                    languages.value = list
                }
            }
        }
    }

    private val events = Channel<UiEvent>()
    val uiEvents = events.receiveAsFlow()

    fun setNewLanguage(lang: LanguageModel) {
        viewModelScope.launch {
            val request = UserRequest(language = lang.lang)
            val result = userRepository.updateProfile(request = request)
            // A failed update sends no event and leaves the request default unchanged.
            if (result.status == Status.SUCCESS) {
                RequestDefaults.setLanguage(lang.lang)
                events.send(UiEvent.Close(lang.lang))
            }
        }
    }
}
