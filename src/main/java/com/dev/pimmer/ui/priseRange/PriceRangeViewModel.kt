/*
 * Keeps a price filter for a product list, loads it from saved preferences, lets the user save new
 * price bounds and reports how many products match. loadFilterState must be called first: it
 * records the mode, category and query, then pushes the stored filter into filterStateSource.
 * While filterStateLiveData is observed, that filter becomes the shared filterState and a count
 * request starts. resaveFilterStateByPrice edits filterState, saves it and fires saveTrigger,
 * which leads to a recount. Counts reach the view through totalCountLiveData.
 */
package com.dev.pimmer.ui.priseRange

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.session.SessionManager
import livedata.SingleLiveEvent
import com.dev.pimmer.models.FilterStateData
import com.dev.pimmer.repository.CatalogRepository
import com.dev.pimmer.repository.ProductsRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PriceRangeViewModel constructor(
    private val catalogRepository: CatalogRepository,
    private val productsRepository: ProductsRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : ViewModel() {

    private var isCategory: Boolean = false
    private val totalCount = SingleLiveEvent<Int>()
    private var filterState = FilterStateData()

    private val saveTrigger = SingleLiveEvent<Unit>()

    private val filterStateSource = SingleLiveEvent<FilterStateData>()
    private var categoryId = ""
    private var query = ""

    /**
     * Copying the filter into filterState here is what later saves and counts read, and the
     * liveData block runs only while this is observed.
     */
    val filterStateLiveData = filterStateSource.switchMap {
        liveData {
            filterState = it
            updateItemCount()
            emit(it)
        }
    }

    /**
     * Unit is emitted before the recount starts, so observers learn of the save first and get the
     * new count later through totalCountLiveData.
     */
    val saveResultLiveData: LiveData<Unit> = saveTrigger.switchMap {
        liveData {
            emit(Unit)
            updateItemCount()
        }
    }

    // Search screens count catalog results for the query; category screens count the collection's products.
    private fun updateItemCount() {
        viewModelScope.launch {
            if (!isCategory) {
                // With no current store, no count is posted.
                val store = SessionManager.storeTemp ?: return@launch

                val result = catalogRepository.getSearchResultsTotal(
                    storeId = store.generalInfo.storeId,
                    searchQuery = query,
                    priceFrom = filterState.priceFrom,
                    priceTo = filterState.priceTo,
                    sorting = filterState.radioButtonKey
                )
                totalCount.value = result
            } else {
                val store = SessionManager.storeTemp ?: return@launch
                val result = productsRepository.getRecommendedGoodsCount(
                    storeId = store.generalInfo.storeId,
                    categoryId = categoryId,
                    onlyFavorites = false,
                    priceFrom = filterState.priceFrom,
                    priceTo = filterState.priceTo,
                    sorting = filterState.radioButtonKey
                )
                // If the response has no data, null is posted as the count.
                totalCount.value = result.data?.total
            }
        }
    }

    fun loadFilterState(isCategory: Boolean, categoryId: String, query: String) {
        this.isCategory = isCategory
        this.categoryId = categoryId
        this.query = query
        viewModelScope.launch {
            filterStateSource.value = sharedPreferencesDataSource.filterFlow.first()
        }
    }

    fun resaveFilterStateByPrice(priceFrom: Int, priceTo: Int) {
        viewModelScope.launch {
            // This changes the same object that filterStateLiveData emitted, so anyone holding
            // that value also sees the new bounds.
            filterState.priceFrom = priceFrom
            filterState.priceTo = priceTo
            sharedPreferencesDataSource.saveFilter(filterState)
            saveTrigger.call()
        }
    }

    /**
     * Re-wraps the single event so the view can observe it as plain LiveData<Int>.
     */
    val  totalCountLiveData: LiveData<Int> = totalCount.switchMap {
        liveData {
            emit(it)
        }
    }

}
