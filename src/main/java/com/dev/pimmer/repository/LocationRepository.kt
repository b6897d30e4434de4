package com.dev.pimmer.repository

import api.LocationService
import com.dev.pimmer.models.City
import com.dev.pimmer.models.CountryModel
import com.dev.pimmer.models.OuterModel
import result.Resource
import result.ResultHandler

/**
 * Calls return a Resource rather than letting an Exception escape, and service failures go through
 * handler.error.
 */
class LocationRepository(
    private val locationApi: LocationService,
    private val handler: ResultHandler
) {

    suspend fun getCountries(token: String): Resource<OuterModel<CountryModel>> {
        return try {
            handler.success(
                locationApi.getCountries(
                    token
                )
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * countryId is passed to the service unchanged, with no check here.
     */
    suspend fun getCities(token: String, countryId: String): Resource<OuterModel<City>> {
        return try {
            handler.success(
                locationApi.getCities(
                    token,
                    countryId
                )
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }
}
