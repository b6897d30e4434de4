/*
 * Backs a catalog search-hint screen. getStartHints builds the initial list and publishes it
 * through startHints: an optional favourites label first, then saved recent queries. Each
 * updateQuery value triggers a repository fetch exposed as hints. Hint clicks go out as one-shot
 * Event values on events. Call getStartHints before clicks arrive so favoritesHint is set.
 */
package com.dev.pimmer.ui.catalogSearchHints

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.FilterStateData
import com.dev.pimmer.repository.CatalogRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import resource.Resource
import app.session.SessionManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class CatalogSearchHintViewModel(
    private val catalogRepository: CatalogRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource,
) : ViewModel() {

    private val queryInput = MutableLiveData<String>()

    /**
     * The default rendezvous channel suspends send until a collector receives, and receiveAsFlow
     * hands each event to only one collector.
     */
    private val eventChannel = Channel<Event>()
    val events = eventChannel.receiveAsFlow()

    private val _startHints = MutableLiveData<List<String>>()
    val startHints = _startHints.switchMap { hintsList ->
        liveData {
            emit(hintsList)
        }
    }

    /**
     * switchMap cancels the previous fetch block when a newer query arrives; with no stored store
     * the block ends without emitting.
     */
    val hints = queryInput.switchMap { query ->
        liveData {
            try {
                var currentStore = SessionManager.storeTemp ?: return@liveData
                emit(Resource.loading(null))
                emit(catalogRepository.getSearchHints(currentStore.generalInfo.storeId, query))
            } catch (e: Exception) {
                // search errors are ignored
            }
        }
    }

    // The favourites label getStartHints put first, or null when it put none.
    private var favoritesHint: String? = null

    fun getHintsAdapter() = CatalogSearchHintsAdapter(object : CatalogSearchHintsAdapter.OnHintClickListener{
        override fun onHintClick(hint: String) {
            // The favourites hint sends DeferredSelected instead of opening search results.
            when(hint) {
                // A null favoritesHint never equals the non-null hint, but a recent query with the
                // same text as the label also matches here.
                favoritesHint -> {
                    viewModelScope.launch {
                        eventChannel.send(Event.DeferredSelected)
                    }
                }
                else -> {
                    openByHint(hint)
                }
            }
        }
    })

    fun getStartHints(favsString: String) {
        viewModelScope.launch {
            // Each call resets the saved filter to a default FilterStateData.
            sharedPreferencesDataSource.saveFilter(FilterStateData())
            val fav = SessionManager.storeTemp?.catalog?.favorite ?: 0
            val lastHints = sharedPreferencesDataSource.searchQueryFlow.first()
            val list = mutableListOf<String>()
            // With fav = 3, label "Favourites" and saved ["milk"], the list is ["Favourites",
            // "milk"]; with fav = 0 it is ["milk"].
            favoritesHint = if (fav != 0) favsString else null
            if (fav != 0)  list.add(favsString)
            list.addAll(lastHints?.queryList ?: emptyList())
            _startHints.value = list
        }
    }

    fun openByHint(hint: String) {
        viewModelScope.launch {
            val storeId =
                SessionManager.storeTemp?.generalInfo?.storeId ?: " "
            eventChannel.send(
                Event.NavigateToResults(
                    hint,
                    storeId
                )
            )
        }
    }

    fun updateQuery(query: String) {
        // Assigning value must happen on the main thread.
        queryInput.value = query
    }

    sealed class Event {
        object DeferredSelected : Event()
        data class NavigateToResults(val hint: String, val storeId: String) : Event()
    }
}
