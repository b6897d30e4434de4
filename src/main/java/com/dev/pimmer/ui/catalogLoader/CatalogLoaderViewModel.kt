/*
 * Loads one catalog model for a category id and publishes it through catalogs as a Resource: first
 * a loading state, then whatever the repository returns.
 */
package com.dev.pimmer.ui.catalogLoader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.repository.CatalogRepository
import com.dev.pimmer.ui.views.pagination.PaginationViewModel
import kotlinx.coroutines.launch
import resource.Resource
import app.session.SessionManager

class CatalogLoaderViewModel(private val catalogRepository: CatalogRepository) : PaginationViewModel() {

    private val _catalogLiveData : MutableLiveData<Resource<CatalogModel>> = MutableLiveData()

    val catalogs: LiveData<Resource<CatalogModel>> get() = _catalogLiveData

    fun loadCatalogList(categoryId: String){
        viewModelScope.launch {
            // Without a stored store id nothing is posted, not even the loading state.
            SessionManager.storeTemp?.generalInfo?.storeId?.let{ storeId ->
                _catalogLiveData.value = Resource.loading(null)
                catalogRepository.getCategoryById(storeId, categoryId).let {
                    _catalogLiveData.value = it
                }
            }
        }
    }
}
