/*
 * Holds the filter screen's state. loadFilterState records the mode and category, then pushes the
 * saved filter from the shared-preferences flow into filterStateSource. Each state passing through
 * filterStateLiveData becomes currentFilter. It triggers a count of matching items only when its
 * price bounds differ from the previous filter's. The count is fetched from the catalog search or
 * the recommended-goods repository and published through itemCountLiveData. reSaveFilterWithSort
 * writes currentFilter back with a new sort key and cleared prices. In search mode, setSearchQuery
 * should run before a count is needed, since the count reads searchQuery.
 */
package com.dev.pimmer.ui.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.FilterStateData
import com.dev.pimmer.repository.CatalogRepository
import com.dev.pimmer.repository.ProductsRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import app.session.SessionManager

class FilterViewModel(
    private val catalogRepository: CatalogRepository,
    private val productsRepository: ProductsRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : ViewModel() {

    companion object

    private var isCatalog = false

    private var currentFilter = FilterStateData()

    private val filterStateSource = MutableLiveData<FilterStateData>()
    val filterStateLiveData = filterStateSource.switchMap { filterState ->
        liveData {
            // Re-count matching items only when the price range changed
            if (currentFilter.priceFrom != filterState.priceFrom
                || currentFilter.priceTo != filterState.priceTo
            ) {
                // currentFilter is set before updateItemCount because the count reads its bounds
                // and sort key. For example, a change of priceTo from 0 to 500 requests a count
                // with priceTo 500.
                currentFilter = filterState
                updateItemCount()
            }
            // This also records changes that leave the prices untouched, so currentFilter always
            // matches the last emitted state.
            currentFilter = filterState
            emit(filterState)
        }
    }

    private val itemCountSource = MutableLiveData<Int?>()
    val itemCountLiveData: LiveData<Int?> = itemCountSource.switchMap { total ->
        liveData { emit(total) }
    }


    private var searchQuery = ""
    private var categoryId = ""


    fun loadFilterState(isCatalog: Boolean, categoryId: String) {
        this.isCatalog = isCatalog
        this.categoryId = categoryId

        viewModelScope.launch {
            filterStateSource.value = sharedPreferencesDataSource.filterFlow.first()
        }
    }


    fun reSaveFilterWithSort(key: String) {
        // Not cancelled with the screen: "Show results" or back may leave it before the save ends.
        viewModelScope.launch(NonCancellable) {
            // This edits the shared currentFilter in place, so later comparisons and counts see
            // the zeroed bounds.
            currentFilter.apply {
                radioButtonKey = key
                priceTo = 0
                priceFrom = 0
            }
            sharedPreferencesDataSource.saveFilter(currentFilter)
        }
    }

    fun setItemCount(count: Int){
        // Callers can publish a count directly, through the same LiveData as fetched counts.
        itemCountSource.value = count
    }

    fun setSearchQuery(searchQuery: String) {
        this.searchQuery = searchQuery
    }


    private fun updateItemCount() {
        viewModelScope.launch {
            // Without isCatalog the count comes from the search total for searchQuery; with it,
            // from recommended goods in categoryId.
            if (!isCatalog) {
                // With no stored store, no count is fetched and the previous count stays.
                val store = SessionManager.storeTemp ?: return@launch
                val storeId = store.generalInfo.storeId
                itemCountSource.value = catalogRepository.getSearchResultsTotal(
                    storeId,
                    searchQuery,
                    currentFilter.priceFrom,
                    currentFilter.priceTo,
                    currentFilter.radioButtonKey
                )
            } else {
                val store = SessionManager.storeTemp ?: return@launch
                val storeId = store.generalInfo.storeId
                val result = productsRepository.getRecommendedGoodsCount(
                    storeId,
                    categoryId,
                    false,
                    currentFilter.priceFrom,
                    currentFilter.priceTo,
                    currentFilter.radioButtonKey
                )
                // A missing data object yields null, which observers of itemCountLiveData receive
                // as the count.
                itemCountSource.value = result.data?.total
            }
        }
    }
}
