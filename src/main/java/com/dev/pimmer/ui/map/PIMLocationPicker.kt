/*
 * Base fragment for map location pickers: subclasses override the empty confirm and clear hooks,
 * and report a picked point through notifyLocation, which forwards it to the listener set by
 * setLocationListener.
 */
package com.dev.pimmer.ui.map

import android.view.View
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.UsersLocationData
import com.google.android.gms.maps.model.LatLng
import location.LocationPickerListener
import java.io.IOException

open class PIMLocationPicker(layoutId: Int) : BaseFragment(layoutId) {

    companion object

    private var pickerListener: LocationPickerListener? = null

    @Throws(IOException::class)
    override fun bindView(view: View) {
    }

    open fun onConfirmLocation() {
    }

    open fun onClearLocation() {
    }

    fun notifyLocation(location: UsersLocationData) {
        pickerListener?.onLocationPicked(location)
    }

    /**
     * Wraps the point in UsersLocationData with only latitude and longitude; with no listener set
     * the call does nothing.
     */
    fun notifyLocation(location: LatLng) {
        pickerListener?.onLocationPicked(
            UsersLocationData(
                latitude = location.latitude,
                longitude = location.longitude
            )
        )
    }

    fun setLocationListener(listener: LocationPickerListener?) {
        pickerListener = listener
    }
}
