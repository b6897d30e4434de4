/*
 * Turns each search query into a loading-then-result stream of cities from LocationRepository for
 * the current country. Only a query change starts a new request; the country id is read when that
 * request starts. City selections leave as one-shot events through an unbuffered channel exposed
 * as a flow.
 */
package com.dev.pimmer.ui.citiesList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.City
import com.dev.pimmer.repository.LocationRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import resource.Resource

class CitiesViewModel(
    private val locationRepository: LocationRepository,
) : ViewModel() {

    /**
     * Starting with a value makes cities emit as soon as it is first observed, before any search
     * text is typed.
     */
    private val query = MutableLiveData("")

    private val countryId = MutableLiveData("")

    private val eventChannel = Channel<UiEvent>()
    val events = eventChannel.receiveAsFlow()

    /**
     * countryId is not a source here, so setCountryId alone does not refetch; it applies on first
     * activation or the next query change, and a new query cancels the previous block.
     */
    val cities = query.switchMap { searchText ->
        liveData {
            emit(Resource.loading(null))
            val response = countryId.value?.let { countryId ->
                locationRepository.getCities(countryId, searchText)
            }
            emit(response)
        }
    }

    fun citySelected(city: City) {
        // send suspends until the fragment's collector takes the event, and a pending send ends
        // when viewModelScope is cancelled.
        viewModelScope.launch {
            eventChannel.send(UiEvent.NavigateToEditAddress(city))
        }
    }

    fun setCountryId(id: String) {
        countryId.value = id
    }

    fun setQuery(query: String) {
        this.query.value = query
    }

    sealed class UiEvent {
        data class NavigateToEditAddress(val city: City) : UiEvent()
    }
}
