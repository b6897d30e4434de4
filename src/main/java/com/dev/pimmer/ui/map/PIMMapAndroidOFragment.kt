/*
 * Shows a map whose camera centre is the picked location. The camera starts at the
 * bundle_coordinates argument when present. The centre is reported to the listener from the Done
 * menu item or onConfirmLocation, and stored in viewModelNavigation when leaving. onClearLocation
 * moves the camera to the device's last known location, first requesting the fine location
 * permission if needed. A granted permission only sets pendingLocationCheck, and onResume then
 * clears it and loads the location. The map field exists only after onMapReady, so the camera
 * readers check isInitialized first.
 */
package com.dev.pimmer.ui.map

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.ui.addressEdit.EditAddressResults
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

class PIMMapAndroidOFragment : PIMLocationPicker(R.layout.fragment_map_pim), OnMapReadyCallback {

    companion object {
        private const val TAG = "PIMMapAndroidOFragment"
        /**
         * Matched in onRequestPermissionsResult so results of other permission requests are
         * ignored.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 123
    }

    private lateinit var map: GoogleMap

    /**
     * Set only by a granted location request and cleared by onResume before loading, so each grant
     * triggers one load.
     */
    private var pendingLocationCheck: Boolean = false

    /**
     * When the permission is missing, this also starts the request (rationale dialog or system
     * prompt) and returns false. The location is not loaded in this call; once the user grants
     * it, onResume loads it.
     */
    private fun hasLocationPermission(): Boolean {
        var currentPerm = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        if (currentPerm == PackageManager.PERMISSION_GRANTED) {
            return true
        } else {
            requestLocationPermission()
        }
        return false
    }

    private fun getInitialLocation() =
        arguments?.getParcelable<UsersLocationData>("bundle_coordinates")

    @SuppressLint("MissingPermission")
    private fun requestLastKnownLocation(
        locationManager: LocationManager,
    ) {
        // Falls back to GPS when the network provider has no fix; if both have none the result is
        // null.
        val lastKnownLocation: Location? =
            // Prefer network location if available
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                ?: locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

        if (lastKnownLocation != null) {
            moveCameraTo(lastKnownLocation)
        } else {
            logMessage("Unable to retrieve current location")
        }
    }

    private fun loadCurrentLocation() {
        val locationManager = requireContext().getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager
        if (hasLocationPermission()) {
            requestLastKnownLocation(locationManager)
        }
    }

    private fun logMessage(message: String) {
        Log.e(TAG, message)
    }

    private fun onMapClicked(it: LatLng) {
        // clicks on the map are not handled
    }

    private fun requestLocationPermission() {
        // The rationale dialog appears when the system reports it should be shown, as after an
        // earlier denial; both paths send the same request code.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionRationale()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
        }
    }

    private fun showPermissionRationale() {
        // Grant repeats the system request; Cancel only logs, so no location is loaded.
        AlertDialog.Builder(requireContext())
            .setMessage("We need your location permission to get your current location.")
            .setPositiveButton("Grant") { _, _ ->
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    LOCATION_PERMISSION_REQUEST_CODE
                )
            }
            .setNegativeButton("Cancel") { _, _ ->
                logMessage("Location permission denied by user")
            }
            .show()
    }

    private fun moveCameraTo(location: Location) {
        // Zoom 17 matches the zoom used for the initial bundle location.
        map.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(location.latitude, location.longitude),
                17f
            )
        )
    }

    override fun bindView(view: View) {

        // The Done item of menu_address_edit reports the camera centre.
        setHasOptionsMenu(true)

        // obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = childFragmentManager.findFragmentById(R.id.pim_map) as SupportMapFragment
        // onMapReady runs later, so until then map stays uninitialized and the camera readers skip
        // their work.
        mapFragment.getMapAsync(this)
    }

    override fun onConfirmLocation() {

        // Does nothing before the map is ready.
        notifyCameraTarget()
    }

    /**
     * Moves the camera to the device location, asking for the permission first when needed.
     */
    override fun onClearLocation() {
        loadCurrentLocation()
    }

    /**
     * A granted permission loads the location once the fragment resumes after the prompt.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull treats an empty result, as when the prompt is interrupted, as not granted.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE &&
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        ) {
            pendingLocationCheck = true
        }
    }

    fun notifyCameraTarget() {
        if (!::map.isInitialized) return
        val target = map.cameraPosition.target
        notifyLocation(target)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Stored before the click listener and the initial camera move, which both use map.
        map = googleMap

        map.setOnMapClickListener {
            onMapClicked(it)
        }

        val initialLocation = getInitialLocation()
        // Without the argument the camera keeps the map's default position.
        initialLocation?.let {
            map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    /* latLng = */ LatLng(
                    /* latitude = */ it.latitude,
                    /* longitude = */ it.longitude,
                ),
                    /* zoom = */ 17f,
                )
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The inflated menu supplies pim_action_done, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_address_edit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Before the map is ready the item falls through to the superclass handling; returning
        // true marks it consumed.
        if (item.itemId == R.id.pim_action_done && ::map.isInitialized) {
            val target = map.cameraPosition.target
            notifyLocation(target)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        if (pendingLocationCheck) {
            pendingLocationCheck = false
            loadCurrentLocation()
        }
    }

    override fun getActivityBackType(): ActivityBackType {

        // set the results of the location (the camera centre, once the map is ready) and go back
        if (::map.isInitialized) {
            val target = map.cameraPosition.target
            viewModelNavigation.put(
                EditAddressResults.MAP_LOCATION_SET.label,
                UsersLocationData(target.latitude, target.longitude)
            )
        }

        return super.getActivityBackType()
    }
}
