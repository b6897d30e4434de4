/*
 * Holds the state of an address edit form and posts the finished address through the user
 * repository. The text fields live in the SavedStateHandle, so they come back after the process is
 * recreated; the loaded address, the map location and the first-address flag are held only in
 * memory. loadAddress fills the form, setPlace swaps in a city and country, and saveAddress builds
 * a DeliveryAddress into pendingAddress. postResult switches on that value, calls addAddress, and
 * on success clears the form and sends AddressPosted on the events flow. The save runs only while
 * postResult has an active observer, because the liveData block starts only then.
 */
package com.dev.pimmer.ui.addressEdit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.City
import com.dev.pimmer.models.CountryModel
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.UserRepository
import resource.Resource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import location.LocationParser
import java.util.UUID

class EditAddressViewModel(
    private val userRepository: UserRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    sealed class Event {
        object AddressPosted : Event()
    }

    /**
     * Read only by saveAddress; it starts as true until setFirstAddress changes it.
     */
    private var isFirstAddress: Boolean = true

    private val addressData = MutableLiveData<DeliveryAddress?>()
    val address: LiveData<DeliveryAddress?> = addressData

    private val nameData: LiveData<String> = savedStateHandle.getLiveData(KEY_NAME)
    val name: LiveData<String> = nameData

    private val streetData: LiveData<String> = savedStateHandle.getLiveData(KEY_STREET)
    val street: LiveData<String> = streetData

    private val houseData: LiveData<String> = savedStateHandle.getLiveData(KEY_HOUSE)
    val house: LiveData<String> = houseData

    private val commentData: LiveData<String> = savedStateHandle.getLiveData(KEY_COMMENT)
    val comment: LiveData<String> = commentData

    private val apartmentData: LiveData<String> = savedStateHandle.getLiveData(KEY_APARTMENT)
    val apartment: LiveData<String> = apartmentData

    private val locationData = MutableLiveData<UsersLocationData?>(null)
    val location: LiveData<UsersLocationData?> = locationData

    private val pendingAddress = MutableLiveData<DeliveryAddress?>()
    /**
     * Each non-null pendingAddress value starts a new liveData block, and the block for the
     * previous value is dropped. A null value gives a block that emits nothing.
     */
    val postResult: LiveData<Resource<DeliveryAddress>> = pendingAddress.switchMap {
        liveData {
            if (it == null) return@liveData
            emit(Resource.loading(null))
            val result = userRepository.addAddress(it)
            val saved = result.data
            // Only a saved address marked main is handed to the delegate, and only when a delegate
            // is set.
            if (saved != null && saved.main) {
                SDKInteraction.userAddressDelegate?.selectedAddress(saved)
            }
            // Emitted before pendingAddress is reset, because the reset switches the source, so
            // later emissions would not reach postResult. After a failed save the form keeps its
            // values, so the user can save again.
            emit(result)
            // On success, addressData and locationData are cleared, so isSubmittable returns false
            // until another address and location are set.
            if (saved != null) {
                pendingAddress.value = null
                addressData.value = null
                locationData.value = null
                emitAddressPosted()
            }
        }
    }

    /**
     * The channel has no buffer, so send suspends until a collector takes the event and each event
     * reaches one collector. Sending from a launched coroutine keeps the caller from blocking.
     */
    private val eventChannel: Channel<Event> = Channel()
    val events: Flow<Event> = eventChannel.receiveAsFlow()

    private fun emitAddressPosted() {
        viewModelScope.launch {
            eventChannel.send(Event.AddressPosted)
        }
    }

    fun setStreet(street: String) {
        savedStateHandle[KEY_STREET] = street
    }

    /**
     * Both an address, which supplies the city and country, and a location are needed before a
     * save makes sense.
     */
    fun isSubmittable(): Boolean {
        return addressData.value != null && locationData.value != null
    }

    fun saveAddress(
        isEdit: Boolean,
        name: String,
        street: String,
        house: String,
        apartment: String,
        comments: String,
        geoPoint: String
    ) {
        // Nothing is posted when no address is loaded. For the main flag, a new address gives
        // keepMain true, so the flag is true whatever isFirstAddress holds. An edit gives
        // this.main, because the first branch needs !isEdit.
        addressData.value?.run {
            // New addresses are saved as main; edited ones keep their flag
            val keepMain = if (isEdit) this.main else true
            // City and country fields come from the loaded address. The id is reused when isEdit
            // is true; otherwise a new UUID is used.
            pendingAddress.value = DeliveryAddress(
                if (isEdit) this.addressId else UUID.randomUUID().toString(),
                name,
                apartment,
                this.cityId,
                this.cityName,
                comments,
                this.countryId,
                this.countryName,
                this.countryCode,
                geoPoint,
                house,
                if (!isFirstAddress && !isEdit) true else keepMain,
                0,
                street
            )
        }
    }

    fun setLocation(data: UsersLocationData?) {
        locationData.value = data
    }

    /**
     * The country and city picked in the lists replace those of the address being edited; a
     * missing country keeps the current one.
     */
    fun setPlace(country: CountryModel?, city: City) {
        // With nothing loaded, it starts from a default DeliveryAddress, so a place can be chosen
        // before any address exists.
        val current = addressData.value ?: DeliveryAddress()
        addressData.value = current.copy(
            countryId = country?.countryId ?: current.countryId,
            countryName = country?.countryName ?: current.countryName,
            countryCode = country?.countryCode ?: current.countryCode,
            cityId = city.cityId,
            cityName = city.cityName
        )
    }

    /**
     * A null address resets every field to an empty string and removes the location, which is how
     * the form starts a new address.
     */
    fun loadAddress(address: DeliveryAddress?) {
        addressData.value = address
        addressData.value?.run {
            setName(this.addressName)
            setStreet(this.street)
            setHouse(this.house)
            setComment(this.comment)
            setApartment(this.apartment)
            // The stored geoPoint string is turned back into the location object that setLocation
            // expects.
            setLocation(LocationParser.parse(this.geoPoint))
        } ?: run {
            setName("")
            setStreet("")
            setHouse("")
            setComment("")
            setApartment("")
            setLocation(null)
        }

    }

    fun setApartment(apartment: String) {
        savedStateHandle[KEY_APARTMENT] = apartment
    }

    fun setComment(comment: String) {
        savedStateHandle[KEY_COMMENT] = comment
    }

    fun setFirstAddress(value: Boolean) {
        isFirstAddress = value
    }

    fun setHouse(house: String) {
        savedStateHandle[KEY_HOUSE] = house
    }

    fun setName(name: String) {
        savedStateHandle[KEY_NAME] = name
    }

    /**
     * The text fields are left as they are. Because the location is null, isSubmittable stays
     * false until setLocation is called again.
     */
    fun clear() {
        locationData.value = null
        addressData.value = DeliveryAddress()
    }

    companion object {
        /**
         * These keys hold the form values in the SavedStateHandle. Renaming one loses any value
         * saved under the old key.
         */
        private const val KEY_NAME = "name"
        private const val KEY_STREET = "street"
        private const val KEY_HOUSE = "house"
        private const val KEY_COMMENT = "comment"
        private const val KEY_APARTMENT = "apartment"
    }
}
