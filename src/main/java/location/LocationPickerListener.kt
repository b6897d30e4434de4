package location

import com.dev.pimmer.models.UsersLocationData

/**
 * Receives the point a map picker reports through PIMLocationPicker.notifyLocation.
 */
interface LocationPickerListener {
    fun onLocationPicked(locationData: UsersLocationData)
}
