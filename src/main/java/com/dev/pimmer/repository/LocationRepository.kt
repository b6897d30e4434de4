/*
 * Looks up countries for a query, and the cities of one country, through LocationService,
 * returning each result as a Resource built by ResultHandler. Both methods follow the same shape:
 * the call runs inside apiCall, a result goes to handler.success, and any Exception goes to
 * handler.error.
 */
package com.dev.pimmer.repository

import api.LocationService
import api.apiCall
import com.dev.pimmer.models.City
import com.dev.pimmer.models.CountryModel
import com.dev.pimmer.models.OuterModel
import resource.Resource
import result.ResultHandler

class LocationRepository(
    private val locationApi: LocationService,
    private val handler: ResultHandler
) {

    suspend fun getCountries(query: String): Resource<OuterModel<CountryModel>> {
        return try {
            handler.success(
                apiCall<OuterModel<CountryModel>> { LocationService.DefaultImpls.`getCountries$default`(
                    locationApi,
                    query,
                    null, null, null, null, it, 30, null
                ) }
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * Both countryId and query are passed to getCities unchanged, together with the value that
     * apiCall hands the lambda as it.
     */
    suspend fun getCities(countryId: String, query: String): Resource<OuterModel<City>> {
        return try {
            handler.success(
                apiCall<OuterModel<City>> { LocationService.DefaultImpls.`getCities$default`(
                    locationApi,
                    countryId,
                    query,
                    null, null, null, null, it, 60, null
                ) }
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }
}
