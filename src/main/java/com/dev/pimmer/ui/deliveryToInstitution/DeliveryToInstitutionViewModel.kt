/*
 * Reads cached store data from SessionManager.storeTemp and publishes the store address, the
 * pickup options and the store coordinates as LiveData for the fragment to observe.
 */
package com.dev.pimmer.ui.deliveryToInstitution

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.PickupOption
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import kotlinx.coroutines.launch
import app.session.SessionManager
import androidx.lifecycle.MutableLiveData

class DeliveryToInstitutionViewModel(
    private val cartRepository: CartRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource,
) : ViewModel() {

    val addressLiveData = MutableLiveData<String>()

    val pickupOptionsLiveData = MutableLiveData<List<PickupOption>>()

    val locationLiveData = MutableLiveData<UsersLocationData>()

    /**
     * Defaults to true until loadStoreSettings copies the store's deliveryToAddress setting.
     */
    private var deliveryToAddress = true

    fun loadStoreSettings() {
        viewModelScope.launch {
            // When storeTemp is null nothing is published, so all three LiveData values keep their
            // earlier contents.
            SessionManager.storeTemp?.let { data ->
                addressLiveData.value = data.settings.storeAddress
                pickupOptionsLiveData.value = data.pickupOptions
                setDeliveryToAddress(data.settings.deliveryToAddress)
                // geoPoint is split on a comma into latitude and longitude: "52.1,4.3" gives 52.1
                // and 4.3. An empty string publishes null, which makes the fragment hide the map.
                if (data.generalInfo.geoPoint.isNotEmpty()) {
                    with(data.generalInfo.geoPoint.split(",")) {
                        locationLiveData.value =
                            UsersLocationData(this[0].toDouble(), this[1].toDouble())
                    }
                } else {
                    locationLiveData.value = null
                }
            }
        }
    }

    fun setDeliveryToAddress(value: Boolean) {
        this.deliveryToAddress = value
    }
}
