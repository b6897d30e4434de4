/*
 * Loads the user's payment cards from UserRepository into LiveData and removes a card on request,
 * reloading the list if the removal succeeds. Errors go out as UiEvent values over a Channel that
 * is exposed as a flow, so each event reaches one collector once.
 */
package com.dev.pimmer.ui.cards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.PaymentCard
import com.dev.pimmer.repository.UserRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class UserCardsViewModel(private val repository: UserRepository) : ViewModel() {
    private val eventChannel = Channel<UiEvent>()

    val eventFlow = eventChannel.receiveAsFlow()

    private val cards = MutableLiveData<List<PaymentCard>>()

    fun getCardsLiveData(): LiveData<List<PaymentCard>> = cards

    fun getCards() {
        viewModelScope.launch {
            val response = repository.cards()
            // Null data is posted as an empty list, which the screen shows as its empty state.
            cards.postValue(response.data ?: listOf())
        }
    }

    fun removeCard(cardId: String) {
        viewModelScope.launch {
            val response = repository.removeCard(cardId).data
            when {
                // Null data gets a fixed message, while a negative result passes on the response's
                // own message.
                response == null -> eventChannel.send(UiEvent.ShowError("Failed to obtain url"))
                response.result -> getCards()
                else -> eventChannel.send(UiEvent.ShowError(response.message))
            }
        }
    }

    companion object {}
    sealed class UiEvent {
        data class ShowError(val error: String) : UiEvent()
    }
}
