/*
 * Lets the user give a location as typed latitude and longitude instead of picking it on a map.
 * The binding exists only between onCreateView and onDestroyView. The fields are filled from the
 * "bundle_coordinates" argument or from requestLocation when the find button is pressed.
 * Confirming sends the parsed pair to notifyLocation, and going back stores it as the
 * MAP_LOCATION_SET navigation result.
 */
package com.dev.pimmer.ui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentNoMapPimBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.UsersLocationFragment
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.ui.addressEdit.EditAddressResults
import extensions.setDebouncedClickListener

class PIMNoMapFragment : UsersLocationFragment(R.layout.fragment_no_map_pim) {

    private var _binding: FragmentNoMapPimBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val coordinatesArg
        get() = arguments?.getParcelable<UsersLocationData>("bundle_coordinates")


    private fun submitCoordinates() {
        if (binding.pimLatitude.getText().isEmpty() || binding.pimLongitude.getText().isEmpty()) {
            return
        }

        val userLatitude = binding.pimLatitude.getText().toDoubleOrNull() ?: return
        val userLongitude = binding.pimLongitude.getText().toDoubleOrNull() ?: return
        notifyLocation(UsersLocationData(userLatitude, userLongitude))
    }

    override fun bindView(view: View) {
        refreshProviderStatus()

        with(binding) {
            pimFindLocation.setDebouncedClickListener {
                // A null location leaves whatever is already in the fields.
                requestLocation { location ->
                    if (location != null) {
                        pimLatitude.setText(location.latitude.toString())
                        pimLongitude.setText(location.longitude.toString())
                    }
                }
            }

            coordinatesArg?.let { coordinates ->
                pimLatitude.setText(coordinates.latitude.toString())
                pimLongitude.setText(coordinates.longitude.toString())
            }
        }
    }

    /**
     * There is no map here, so there is no centre to report.
     */
    override fun notifyMapCenter() = Unit

    override fun onConfirmLocation() {
        submitCoordinates()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNoMapPimBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding access after this point throws, including from a late requestLocation
        // callback.
        _binding = null
    }

    override fun getActivityBackType(): ActivityBackType {
        // The navigation result is set before the default back handling runs, so the previous
        // screen receives MAP_LOCATION_SET with the typed coordinates.
        val latitude = binding.pimLatitude.getText().toDoubleOrNull()
        val longitude = binding.pimLongitude.getText().toDoubleOrNull()
        // If either field does not parse, no result is stored and back handling goes ahead
        // unchanged.
        if (latitude != null && longitude != null) {
            viewModelNavigation.put(EditAddressResults.MAP_LOCATION_SET.label, UsersLocationData(latitude, longitude))
        }

        return super.getActivityBackType()
    }

    companion object {
    }
}
