/*
 * Exposes the country list as LiveData driven by the current search query. Every value written to
 * the query, even one equal to the last, makes switchMap start a new block that emits a loading
 * resource and then the repository result. setQuery and refresh set the value directly, so they
 * must be called on the main thread.
 */
package com.dev.pimmer.ui.countries

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dev.pimmer.models.CountryModel
import com.dev.pimmer.models.OuterModel
import com.dev.pimmer.repository.LocationRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import livedata.SingleLiveEvent
import resource.Resource

class CountriesViewModel(
    private val locationRepository: LocationRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource,
) : ViewModel() {
    private val refreshTrigger = SingleLiveEvent<Void>()
    /**
     * Starts as the empty string, so the first observer triggers a load with an empty query.
     */
    private val queryLiveData = MutableLiveData("")

    private val countries: LiveData<Resource<OuterModel<CountryModel>>> =
        Transformations.switchMap(queryLiveData) { query ->
            liveData {
                emit(Resource.loading(null))
                emit(locationRepository.getCountries(query))
            }
        }

    fun getCountries(): LiveData<Resource<OuterModel<CountryModel>>> = countries

    fun refresh() {
        refreshTrigger.call()
        // Assigning the same value still dispatches, which reruns switchMap and reloads the
        // current query.
        queryLiveData.value = queryLiveData.value
    }

    fun setQuery(query: String) {
        queryLiveData.value = query
    }
}
