/*
 * Drives a catalog search screen through two LiveData pipelines fed by SingleLiveEvent triggers.
 * search() clears the paging state inherited from PaginationViewModel, reads the saved filters,
 * stores them in searchParams and fires refreshTrigger, so searchData fetches a page at offset
 * loadedCount. loadSearchCategories() instead pushes its params into paramsTrigger, and catalogs
 * then fetches category results. Both take the store from SessionManager.storeTemp and do nothing
 * when it is null. Because both pipelines use the liveData builder, a request runs only while its
 * LiveData has an active observer.
 */
package com.dev.pimmer.ui.catalogSearchResults

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.dev.pimmer.models.SearchResponse
import com.dev.pimmer.models.SearchResultParams
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.repository.CatalogRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.ui.views.pagination.PaginationViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import resource.Resource
import app.session.SessionManager

class CatalogSearchResultsViewModel(
    private val catalogRepository: CatalogRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : PaginationViewModel() {

    /**
     * Read by searchData when the block runs, not when the trigger fires, so it must be assigned
     * before refreshTrigger.call().
     */
    var searchParams: SearchResultParams? = null

    private val queryChannel = Channel<Any>()
    private val queryFlow = queryChannel.receiveAsFlow()

    private val paramsTrigger = SingleLiveEvent<SearchResultParams>()
    /**
     * switchMap starts a fresh liveData block for each new params value, so observers see only the
     * latest request; a missing filter sends price bounds of 0.
     */
    var catalogs: LiveData<Resource<SearchResponse>> = paramsTrigger.switchMap { params ->
        liveData {
            emit(Resource.loading(null))
            emit(
                catalogRepository.getSearchCategoriesResults(
                    storeId = params.storeId,
                    categoryId = "",
                    query = params.query,
                    saleFilter = params.isSale,
                    priceFrom = params.filterStateData?.priceFrom ?: 0,
                    priceTo = params.filterStateData?.priceTo ?: 0,
                    sorting = params.filterStateData?.radioButtonKey
                )
            )
        }
    }
        private set

    private val refreshTrigger = SingleLiveEvent<Any>()
    /**
     * When searchParams is null the block emits nothing, not even loading.
     */
    var searchData: LiveData<Resource<SearchResponse>> = refreshTrigger.switchMap {
        liveData {
            searchParams?.let { params ->
                emit(Resource.loading(null))
                val result = catalogRepository.getSearchResults(
                    storeId = params.storeId,
                    categoryId = params.categoryId,
                    query = params.query,
                    saleFilter = params.isSale,
                    priceFrom = params.filterStateData?.priceFrom ?: 0,
                    priceTo = params.filterStateData?.priceTo ?: 0,
                    sorting = params.filterStateData?.radioButtonKey,
                    offset = loadedCount,
                    limit = pageSize
                )
                // onPageLoaded gets the total from the response, or null when the call returned no
                // data, before the result reaches observers.
                onPageLoaded(result.data?.products?.total)
                emit(result)
            }
        }
    }
        private set

    private fun loadSearchCategories(query: String, saleFilter: Int) {
        viewModelScope.launch {
            // Takes a single snapshot of the saved filters, or null if the flow completes without
            // emitting.
            val filters = sharedPreferencesDataSource.filterFlow.firstOrNull()
            SessionManager.storeTemp?.let { store ->
                val storeId = store.generalInfo.storeId
                paramsTrigger.setValue(
                    SearchResultParams(
                        storeId,
                        query = query,
                        isSale = saleFilter,
                        filterStateData = filters
                    )
                )
            }
        }
    }

    val hasFilters = MutableLiveData<Boolean>()

    companion object

    /**
     * The callback is invoked only when a store is present; otherwise it is silently skipped.
     */
    fun getStore(callback: (store: StoreModel) -> Unit) {
        viewModelScope.launch {
            SessionManager.storeTemp?.let { store ->
                callback.invoke(store)
            }
        }
    }

    /**
     * Example: saved [a,b,c,d,e] plus "f" gives [f,a,b,c,d,e], and trimming the last entry leaves
     * [f,a,b,c,d]; a query that is already saved is left where it is.
     */
    fun saveQuery(query: String) {
        viewModelScope.launch {
            if (query.isBlank()) return@launch
            val savedQuery = sharedPreferencesDataSource.searchQueryFlow.first()
            if (savedQuery?.queryList?.contains(query) == true) return@launch
            val queryList =
                mutableListOf(query).apply { addAll(savedQuery?.queryList ?: emptyList()) }
            if (queryList.size > 5) queryList.removeAt(queryList.lastIndex)
            sharedPreferencesDataSource.setSearchQuery(queryList)
        }
    }

    fun search(query: String, categoryId: String, saleFilter: Int) {
        viewModelScope.launch {
            // Paging state is reset first so the triggered fetch starts at offset 0 with an empty
            // item list.
            loadedCount = 0
            totalCount = 1000
            items = ArrayList()
            isLoaded = false
            val filters = sharedPreferencesDataSource.filterFlow.firstOrNull()
            // True when a sort other than "popular" is chosen or either price bound is non-zero;
            // no saved filters gives false.
            hasFilters.setValue(
                filters != null && filters.radioButtonKey != "popular" && filters.radioButtonKey != null
                        || filters != null && filters.priceTo != 0
                        || filters != null && filters.priceFrom != 0
            )
            SessionManager.storeTemp?.let { store ->
                val storeId = store.generalInfo.storeId
                searchParams =
                    SearchResultParams(
                        storeId,
                        query = query,
                        categoryId = categoryId,
                        isSale = saleFilter,
                        filterStateData = filters
                    )
                refreshTrigger.call()
            }
        }
    }

    /**
     * Refetches with the current searchParams after the base class clears its loaded state.
     */
    override fun resetLoaded() {
        super.resetLoaded()
        refreshTrigger.call()
    }

    /**
     * Clears paging without firing refreshTrigger, so nothing is fetched until the next trigger.
     */
    override fun reset() {
        resetPaging()
        items = ArrayList()
        isLoaded = false
    }

    /**
     * A null query is searched as an empty string; the two calls launch separate coroutines that
     * run independently.
     */
    fun searchAndLoadCategories(query: String?, saleFilter: Int) {
        search(query.orEmpty(), "", saleFilter)
        loadSearchCategories(query.orEmpty(), saleFilter)
    }
}
