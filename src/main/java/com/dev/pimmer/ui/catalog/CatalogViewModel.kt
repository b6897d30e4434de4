/*
 * Serves a catalog screen with two paged LiveData feeds: a product list fetched with an empty
 * category id, and the initial catalog. Each feed is a switchMap over a trigger event, so firing
 * the trigger starts a new liveData block. That block emits loading, then either an error with
 * code 500 when the session has no store id, or the repository result after passing its total to
 * the paging base. The hasCategories flag decides which feed resetLoaded restarts.
 */
package com.dev.pimmer.ui.catalog

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import app.session.SessionManager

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

import kotlinx.coroutines.launch

internal class CatalogViewModel(
    private val catalogRepository: CatalogRepository,
    private val productsRepository: ProductsRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource,
) : PaginationViewModel() {

    private val settingsData = SingleLiveEvent<Settings>()
    val settings: LiveData<Settings> = settingsData

    private val mainPageTrigger = SingleLiveEvent<Any>()
    /**
     * Page size is set to 10 before the block runs, and the request reads it later.
     */
    val mainPage = mainPageTrigger.switchMap { _ ->
        pageSize = 10

        liveData<Resource<OuterProductModel>> {
            emit(Resource.loading(null))

            val storeId = SessionManager.storeTemp?.generalInfo?.storeId
            if (storeId == null) {
                emit(Resource.error(500, null))
                return@liveData
            }

            // Skip comes from loadedCount, so with loadedCount 20 and pageSize 10 the request asks
            // for items 20 through 29.
            val result = productsRepository.getProductsOfCategory(
                storeId = storeId,
                categoryId = "",
                onlyFavorites = false,
                minPrice = 0,
                maxPrice = 0,
                limit = pageSize,
                skip = loadedCount,
            )

            // Gets null when the result carries no data, for example on a failed request.
            onPageLoaded(result.data?.total)

            emit(result)
        }
    }

    private val initialCatalogTrigger = SingleLiveEvent<Any>()
    val initialCatalog = initialCatalogTrigger.switchMap { _ ->
        pageSize = 20

        liveData<Resource<OuterModel<CatalogModel>>> {
            emit(Resource.loading(null))

            // Without a store id the block emits an error after the loading emit and ends.
            val storeId =
                SessionManager.storeTemp?.generalInfo?.storeId
            if (storeId == null) {
                emit(Resource.error(500, null))
                return@liveData
            }

            val result = catalogRepository.getInitialCatalog(
                storeId = storeId,
                parentId = "",
                skip = loadedCount,
                take = pageSize,
            )

            onPageLoaded(result.data?.total)

            emit(result)
        }
    }

    /**
     * Read once at construction; it is false when the session store, its catalog or the flag is
     * missing.
     */
    private var hasCategories = SessionManager.storeTemp?.catalog?.hasCategories ?: false
    fun setHasCategories(value: Boolean) {
        hasCategories = value
    }

    private fun reloadInitialCatalog() {
        initialCatalogTrigger.call()
    }

    fun reloadMainPage() {
        mainPageTrigger.call()
    }

    fun loadStoreSettings() {
        // Nothing here suspends; with no session store the settings value stays unchanged.
        viewModelScope.launch {
            val storeTemp = SessionManager.storeTemp
            if (storeTemp != null) {
                settingsData.value = storeTemp.settings
            }
        }
    }

    override fun resetLoaded() {
        // The base reset runs before a feed is triggered, since the triggered block reads
        // loadedCount.
        super.resetLoaded()

        if (hasCategories) {
            reloadInitialCatalog()
        } else {
            reloadMainPage()
        }
    }

    override fun reset() {
        // Replaces any value given through setHasCategories before the base reset runs.
        hasCategories = SessionManager.storeTemp?.catalog?.hasCategories ?: false
        super.reset()
    }

    companion object {}
}
