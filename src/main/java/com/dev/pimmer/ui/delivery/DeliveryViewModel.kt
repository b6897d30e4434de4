/*
 * Exposes a delivery address list that UserRepository loads each time refresh() fires
 * refreshTrigger, plus a pickup flag read from the session's temporary store. A screen calls
 * refresh() to start or repeat the address load, and loadStoreSettings() to fill pickupEnabled.
 */
package com.dev.pimmer.ui.delivery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.UserRepository
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import resource.Resource
import app.session.SessionManager

class DeliveryViewModel(
    private val userRepository: UserRepository,
    private val cartRepository: CartRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
): ViewModel() {
    private val tag = DeliveryViewModel::class.java.simpleName

    private val refreshTrigger = SingleLiveEvent<Void>()
    /**
     * Stays unset until loadStoreSettings() finds a store in SessionManager.storeTemp, and is left
     * unchanged when that store is null.
     */
    val pickupEnabled = MutableLiveData<Boolean>()

    // Reloads the addresses every time refreshTrigger fires
    var addresses: LiveData<Resource<List<DeliveryAddress>>> = refreshTrigger.switchMap {
        // Each trigger starts a new builder, so observers see a loading state with null data
        // before the repository result.
        liveData {
            emit(Resource.loading(null))
            emit(userRepository.getAddresses())
        }
    }
        private set

    fun refresh() {
        refreshTrigger.call()
    }

    fun loadStoreSettings() {
        viewModelScope.launch {
            SessionManager.storeTemp?.let{ store ->
                pickupEnabled.postValue(store.settings.pickup)
            }
        }
    }
}
