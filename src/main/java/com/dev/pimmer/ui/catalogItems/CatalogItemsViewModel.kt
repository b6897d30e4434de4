/*
 * Loads a category's products page by page into LiveData and builds a share intent from the last
 * result. setCategory and setOnlyFlag set the inputs, and resetLoaded fires the trigger that
 * starts each load. The load block reads the saved filter, updates filterVisible, emits loading
 * and then the repository result. filterState is shared between the coroutine in setCategory and
 * the load block.
 */
package com.dev.pimmer.ui.catalogItems

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.FilterStateData
import com.dev.pimmer.models.OuterProductModel
import com.dev.pimmer.repository.ProductsRepository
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

class CatalogItemsViewModel(
    private val productsRepository: ProductsRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : PaginationViewModel() {

    val filterVisible = MutableLiveData<Boolean>()

    // event handling

    sealed class CatalogEvent

    private val eventChannel = Channel<CatalogEvent>()
    val events = eventChannel.receiveAsFlow()

    var categoryId: String? = null
        private set

    private var appliedFilter = FilterStateData()
    private var filterState = FilterStateData()
    private val onlyFlag = MutableLiveData<Boolean>()
    private val trigger = SingleLiveEvent<Any>()

    /**
     * Each trigger.call() makes switchMap swap in a new liveData block, so one load runs per
     * reset.
     */
    val products: LiveData<Resource<OuterProductModel>> = trigger.switchMap {
        liveData<Resource<OuterProductModel>> {
            // if current filter is default filter set it invisible
            val savedFilter = sharedPreferencesDataSource.filterFlow.firstOrNull()
            // The page loads with the filter saved now, not the one setCategory may still be reading.
            if (savedFilter != null) filterState = savedFilter
            val popular = savedFilter == null || savedFilter.radioButtonKey == "popular" || savedFilter.radioButtonKey == null
            // The filter counts as default only with popular (or no) sorting and both price bounds
            // at 0; for example, "popular" with priceTo 500 gives default false, so filterVisible
            // becomes true.
            val default = popular && (savedFilter == null || savedFilter.priceTo == 0) && (savedFilter == null || savedFilter.priceFrom == 0)
            filterVisible.value = !default

            emit(Resource.loading(null))
            // A load needs SessionManager.storeTemp to be set first, or the !! throws.
            val storeId = SessionManager.storeTemp!!.generalInfo.storeId
            val categoryId = categoryId ?: ""
            // This is null if setOnlyFlag has never been called.
            val only = onlyFlag.value
            val priceFrom = filterState.priceFrom
            val priceTo = filterState.priceTo
            // A null sort key falls back to "popular", the same case the visibility check treats
            // as default.
            val sorting = filterState.radioButtonKey ?: "popular"

            val result =
                productsRepository.getProductsOfCategory(storeId, categoryId, only, priceFrom, priceTo, sorting, pageSize, loadedCount)
            appliedFilter = filterState
            // This passes the total to the pagination base, or null when the result has no data.
            onPageLoaded(result.data?.total)
            emit(result)
        }
    }

    fun createShareIntent(): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            this.type = "text/plain"
            this.putExtra(Intent.EXTRA_SUBJECT, "")
            // The text extra is null until a page with a category has loaded.
            this.putExtra(Intent.EXTRA_TEXT, products.value?.data?.category?.categoryUrl)
        }

        return shareIntent
    }

    fun setCategory(categoryId: String) {
        this.categoryId = categoryId
        // The filter is read asynchronously, so a load that starts right away may still see the
        // earlier filterState.
        viewModelScope.launch {
            // If reading it throws a NullPointerException, the default filter is used instead.
            filterState = try {
                sharedPreferencesDataSource.filterFlow.first()
            } catch (e: NullPointerException) {
                FilterStateData()
            }
        }
    }

    fun setOnlyFlag(flag: Boolean) {
        onlyFlag.value = flag
    }

    override fun resetLoaded() {
        // super runs first, so the load the trigger starts sees the reset pagination state.
        super.resetLoaded()
        trigger.call()
    }
}
