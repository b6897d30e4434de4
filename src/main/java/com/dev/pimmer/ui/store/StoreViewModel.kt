/*
 * Drives a store screen: it keeps the current store and its favorite flag in LiveData, pages
 * through the store's main product listing, toggles the favorite, and sends one-off UI events.
 * Paging works with the base class: loadData checks pagination state and fires reloadTrigger, and
 * mainPage then requests offset loadedCount with limit pageSize and passes the total to
 * onPageLoaded. setStore has to run first, because paging, favorites, sharing and refreshing all
 * read the store id from storeLiveData.
 */
package com.dev.pimmer.ui.store

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.session.SessionManager
import com.dev.pimmer.models.DataFStore
import com.dev.pimmer.models.FilterStateData
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.StoreRepository
import com.dev.pimmer.ui.views.pagination.PaginationViewModel
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import livedata.SingleLiveEvent
import resource.Resource
import resource.Resource.ResourceFactory
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class StoreViewModel(
    private val repository: StoreRepository,
    private val dataSource: SharedPreferencesDataSource
) : PaginationViewModel() {
    // One-off events for the screen
    sealed class UiEvent {
        object ToggleFavorite : UiEvent()
        object Reload : UiEvent()
    }

    /**
     * With a rendezvous channel, send suspends until a collector of eventFlow takes the event, and
     * receiveAsFlow hands each event to only one collector.
     */
    private val events = Channel<UiEvent>(Channel.RENDEZVOUS)

    // Expose a Flow for observing events
    val eventFlow: Flow<UiEvent> = events.receiveAsFlow()


    // Favorite state --------------------------------------------------------------
    fun addToFavClicked() {
        viewModelScope.launch {
            if (SessionManager.isLoggedIn) {
                // A logged-in user's tap fires addedToFavorites with the current store id; anyone
                // else gets a ToggleFavorite event instead.
                favoriteTrigger.value = storeLiveData.value?.generalInfo?.storeId
            }else{
                events.send(UiEvent.ToggleFavorite)
            }
        }
    }

    /**
     * Starts as false; setFavorite uses setValue, so it must be called on the main thread.
     */
    private val favoriteLiveData = MutableLiveData<Boolean>(false)
    fun setFavorite(value: Boolean) {
        favoriteLiveData.value = value
    }

    val favoriteData: LiveData<Boolean> get() = favoriteLiveData

    private val favoriteTrigger = SingleLiveEvent<String>()


    private val storeLiveData = MutableLiveData<StoreModel>()

    fun setStore(value: StoreModel) {
        storeLiveData.value = value
    }

    val storeData: LiveData<StoreModel> get() = storeLiveData

    fun createShareIntent(): Intent {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "")
            // The shared text is the store URL, which is null if no store has been set.
            putExtra(Intent.EXTRA_TEXT, storeLiveData.value?.generalInfo?.storeUrl)
        }

        return sendIntent
    }
    // =========================== MAIN LISTING OF PRODUCTS
    private var isEmpty = true
    override fun loadItems(pimPaginationView: PimPaginationView, items: List<Any>) {
        super.loadItems(pimPaginationView, items)
        // Checked after the base class adds the page, so a missing adapter counts as an empty
        // list.
        isEmpty = (pimPaginationView.adapter?.currentList?.size ?: 0) == 0
    }

    // The screen asks for the next page through resetLoaded (store shown, load more).
    override fun resetLoaded() {
        super.resetLoaded()
        loadData()
    }

    /**
     * Decides in order: if everything is loaded, send Reload; if pages were loaded but nothing is
     * shown, reset; otherwise request the next page.
     */
    fun loadData(){

        if(isAllLoaded()){
           viewModelScope.launch{
               events.send(UiEvent.Reload)
           }
            return
        }

        if(loadedCount != 0 && isEmpty){
            return reset()
        }

        // A first page counts as empty until loadItems reports rows.
        if(loadedCount == 0) {
            isEmpty = true
        }

        reloadTrigger.call()
    }

    private val reloadTrigger = SingleLiveEvent<Any>()

    val mainPage = reloadTrigger.switchMap{
        // Resets the page size to 2 on every trigger, so with 4 items loaded the request asks for
        // offset 4, limit 2.
        pageSize = 2
        liveData {
            emit(ResourceFactory.loading(null))

            // Without a store id, error 500 is emitted and no request is made.
            val storeId = storeLiveData.value?.generalInfo?.storeId ?: return@liveData emit(
                ResourceFactory.error(500, null))
            val offset = loadedCount
            val limit = pageSize
            val dataResponse = repository.getMainPage(
                storeId = storeId,
                offset,
                limit
                )
            // Passes the total before emitting, and null when the response has no data.
            onPageLoaded(newTotalCount = dataResponse.data?.total)
            emit(dataResponse)
        }
    }

    val addedToFavorites = favoriteTrigger.switchMap { storeId ->
        liveData {
            emit(ResourceFactory.loading(null))
            // Toggles the current favorite state; nothing is requested while it is unknown
            val response: Resource<List<DataFStore>>? = favoriteLiveData.value?.let { repository.setFavStore(storeId, !it) }
            // When the favorite state is unknown, observers receive null rather than a Resource.
            emit(response)
        }
    }


    fun loadStore(){
        viewModelScope.launch{
            // Reloads the set store; a response without data leaves both storeLiveData and
            // SessionManager.storeTemp unchanged.
            val storeId = storeLiveData.value?.generalInfo?.storeId ?: return@launch
            val response = repository.getStoreById(storeId)
            val data = response.data
            if(data != null){
                storeLiveData.value = data
                SessionManager.storeTemp = data
            }
        }
    }

    fun clearFlags(){
        // Not cancelled with the page: a link that opens another screen at once replaces it.
        viewModelScope.launch(NonCancellable) {
            // Saves a default FilterStateData over any stored filter.
            dataSource.saveFilter(FilterStateData())
        }
    }

    companion object

}
