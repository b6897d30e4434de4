/*
 * Serves two paged lists for one category, store products for a main page and an initial catalog,
 * plus the current store's settings. Each list runs its fetch when its trigger fires. The fetch
 * reads the store from SessionManager and emits loading, then the repository response or an error.
 * Both lists share categoryId, pageSize and the pagination state inherited from
 * PaginationViewModel. resetLoaded uses mainPageEnabled to choose which list to fetch again.
 */
package com.dev.pimmer.ui.catalogSubcategories

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import livedata.SingleLiveEvent

import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.models.OuterModel
import com.dev.pimmer.models.OuterProductModel
import com.dev.pimmer.models.Settings
import com.dev.pimmer.repository.CatalogRepository
import com.dev.pimmer.repository.ProductsRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.ui.views.pagination.PaginationViewModel

import resource.Resource

import app.session.SessionManager

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class CatalogSubcategoriesViewModel(
    private val catalogRepository: CatalogRepository,
    private val productsRepository: ProductsRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : PaginationViewModel() {

    /**
     * Picks which trigger resetLoaded fires. It starts false, so the catalog reloads unless
     * setMainPageEnabled(true) was called.
     */
    private var mainPageEnabled = false

    private val triggerChannel = Channel<Any>()
    private val triggers = triggerChannel.receiveAsFlow()

    /**
     * Shared by both fetches. The setters assign it before firing a trigger, so each fetch reads
     * the category just chosen.
     */
    private var categoryId = ""

    private val settings = SingleLiveEvent<Settings>()
    fun getSettings(): LiveData<Settings> = settings

    private val mainPageTrigger = SingleLiveEvent<Any>()
    /**
     * Each trigger call runs this block again. pageSize is set to 5 before the fetch, so the
     * shared page size follows whichever list fired last.
     */
    private var mainPage: LiveData<Resource<OuterProductModel?>> =
        mainPageTrigger.switchMap {
            pageSize = 5
            liveData {
                emit(Resource.loading(null))
                val store = SessionManager.storeTemp

                if (store?.generalInfo?.storeId == null) {
                    emit(Resource.error(500, null))
                    return@liveData
                }

                // Asks for up to pageSize items after the loadedCount already loaded, e.g. skip
                // 10, limit 5.
                val response =
                    productsRepository.getProductsOfCategory(
                        store.generalInfo?.storeId!!,
                        categoryId,
                        false,
                        0,
                        0,
                        skip = loadedCount,
                        limit = pageSize
                    )
                // Total reaches the pagination base before observers get the response. It is null
                // when the response carries no data.
                onPageLoaded(response.data?.total)
                emit(response)
            }
        }

    private val initialCatalogTrigger = SingleLiveEvent<Any>()
    private val initialCatalog: LiveData<Resource<OuterModel<CatalogModel>?>> =
        initialCatalogTrigger.switchMap {
            // Catalog pages hold 15 items, overriding the 5 set by the main page.
            pageSize = 15
            liveData {
                emit(Resource.loading(null))
                val store = SessionManager.storeTemp

                // As on the main page, an error is emitted when there is no store ID.
                if (store?.generalInfo?.storeId == null) {
                    emit(Resource.error(500, null))
                    return@liveData
                }

                val response = catalogRepository.getInitialCatalog(
                    store.generalInfo?.storeId!!,
                    categoryId,
                    loadedCount,
                    pageSize
                )
                onPageLoaded(response.data?.total)
                emit(response)
            }
        }

    fun getMainPage(): LiveData<Resource<OuterProductModel?>> = mainPage

    /**
     * The id must be assigned before call(), or the fetch would use the previous category.
     */
    fun setCategoryForMainPage(categoryId: String) {
        this.categoryId = categoryId
        mainPageTrigger.call()
    }

    fun getInitialCatalog(): LiveData<Resource<OuterModel<CatalogModel>?>> {
        return initialCatalog
    }

    fun setCategoryForInitialCatalog(
        categoryId: String
    ) {
        this.categoryId = categoryId
        initialCatalogTrigger.call()
    }

    fun loadStoreSettings() {
        viewModelScope.launch {
            val store = SessionManager.storeTemp

            // Without a store, settings stay unchanged and nothing is emitted.
            if (store == null) {
                return@launch
            }

            settings.value = store.settings
        }
    }

    fun setMainPageEnabled(enabled: Boolean) {
        this.mainPageEnabled = enabled
    }

    // Reloads whichever list is currently shown
    override fun resetLoaded() {
        // The base reset runs before the trigger, so the new fetch reads loadedCount after that
        // reset.
        super.resetLoaded()
        if (mainPageEnabled) {
            mainPageTrigger.call()
        } else {
            initialCatalogTrigger.call()
        }
    }

    companion object
}
