/*
 * Loads the session store's delivery schedule and flattens it into one list of day headers and
 * time slots. refresh() fires refreshTrigger, which makes schedule emit a loading state and then
 * the StoreRepository result. The caller hands successful data back to publishSchedule, which
 * posts the flattened list to times.
 */
package com.dev.pimmer.ui.deliveryTime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.dev.pimmer.models.DeliveryTimeModel
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.StoreRepository
import livedata.SingleLiveEvent
import resource.Resource
import app.session.SessionManager

class DeliveryTimeViewModel(
    private val storeRepository: StoreRepository,
    private val cartRepository: CartRepository,
    sharedPreferencesDataSource: SharedPreferencesDataSource
): ViewModel() {

    private val refreshTrigger = SingleLiveEvent<Any>()
    private val _times = MutableLiveData<List<DeliveryTimeModel.DeliveryTimeModelItem.Item?>?>()
    val times: LiveData<List<DeliveryTimeModel.DeliveryTimeModelItem.Item?>?>
        get() = _times

    var schedule: LiveData<Resource<DeliveryTimeModel?>> = refreshTrigger.switchMap {
        liveData {
            emit(Resource.loading(null))

            // With no stored store, only the loading state is emitted for this trigger.
            SessionManager.storeTemp?.let{ store ->
                emit(storeRepository.getSchedule(store.generalInfo.storeId))
            }
        }
    }
        private set

    fun publishSchedule(schedule: DeliveryTimeModel) {
        val list = mutableListOf<DeliveryTimeModel.DeliveryTimeModelItem.Item?>()
        // Example: two days, the first with slots a and b and the second with none, give
        // [header(day1), a, b]. A day without slots gets no header.
        for (model in schedule) {
            model.run {
                //add header if contains deliveryTimes
                if(items.isNotEmpty()) {
                    list.add(
                        DeliveryTimeModel.DeliveryTimeModelItem.Item(
                            title = dateDelivery,
                            dateDelivery = dateDelivery,
                            isHeader = true
                        )
                    )
                    //add deliveryTimes
                    for (item in items) {
                        list.add(
                            item.copy(dateDelivery = dateDelivery)
                        )
                    }
                }
            }
        }
        // postValue lets this run off the main thread, and observers receive a new list rather
        // than the mutable one built above.
        _times.postValue(list.toList())
    }

    fun refresh() {
        refreshTrigger.call()
    }
}
