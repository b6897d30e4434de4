/*
 * Exposes the address-list actions as LiveData streams. Each public method pushes a value into its
 * own trigger, and the matching result stream uses switchMap to turn that value into a liveData
 * block. The block emits loading and then the repository's answer. When a trigger fires again,
 * switchMap drops the previous block's stream, so observers follow only the latest request of that
 * kind.
 */
package com.dev.pimmer.ui.addressesList

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import livedata.SingleLiveEvent
import com.dev.pimmer.models.ConfirmationResponse
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.ListOfSortItems
import com.dev.pimmer.models.SortItem
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.UserRepository
import resource.Resource

class AddressesViewModel (
        private val userRepository: UserRepository,
        private val sharedPreferencesDataSource: SharedPreferencesDataSource
): ViewModel() {

    var sortEnabled: Boolean = true

    /**
     * Carries no payload, because only the firing matters and each firing reloads the full list.
     */
    private val refreshTrigger = SingleLiveEvent<Void?>()
    private val setMainTrigger = SingleLiveEvent<DeliveryAddress>()
    private val deleteTrigger = SingleLiveEvent<String>()
    private val sortTrigger = SingleLiveEvent<ListOfSortItems>()


    val mainAddressResult : LiveData<Resource<DeliveryAddress>> = setMainTrigger.switchMap {
        liveData{
            emit(Resource.loading(null))
            val address = it
            // Saves a copy flagged as main; the passed address itself stays unchanged
            emit(userRepository.addAddress(address.copy(main = true)))
        }
    }

    val addressesResult : LiveData<Resource<List<DeliveryAddress>>> = refreshTrigger.switchMap{
        liveData{
            emit(Resource.loading(null))
            emit(userRepository.getAddresses())
        }
    }

    val sortedAddressesResult : LiveData<Resource<List<DeliveryAddress>>> = sortTrigger.switchMap{
        liveData{
            emit(Resource.loading(null))
            emit(userRepository.setAddressSort(it))
        }
    }

    /**
     * Emits loading and then the repository's confirmation for the id taken from the deleted
     * address.
     */
    val deleteResult: LiveData<Resource<ConfirmationResponse>> = deleteTrigger.switchMap {
        liveData{
            emit(Resource.loading(null))
            emit(userRepository.deleteAddress(it))
        }
    }

    fun refresh(){
        refreshTrigger.call()
    }

    fun deleteAddress(address: DeliveryAddress){
        // Only the id is sent, so any other fields of the passed address have no effect on the
        // delete.
        deleteTrigger.value = address.addressId
    }

    /**
     * Positions follow list order from zero, so [A, B, C] becomes (A,0), (B,1), (C,2), and an
     * empty list sends an empty sort list.
     */
    fun updateSortOrder(addressList: List<DeliveryAddress>){
        val sortItems: MutableList<SortItem> = mutableListOf()
        var index = 0
        addressList.forEach {
            sortItems.add(SortItem(it.addressId, index++))
        }
        // Uses postValue, unlike the other triggers, which set value and so must be called on the
        // main thread.
        sortTrigger.postValue(ListOfSortItems(sortItems))
    }

    fun setMainAddress(address: DeliveryAddress){
        setMainTrigger.value = address
    }

}
