/*
 * Fetches the device's position once and hands it to a caller-supplied callback as
 * UsersLocationData, or null, or the configured map center. requestLocation stores the callback
 * and checks fine-location permission, then shows a rationale dialog, launches the permission
 * request, or reads the last known fix. If no cached fix exists, it asks the fused client for a
 * fresh high-accuracy fix, but only when GPS or network was enabled at the last provider refresh;
 * otherwise it asks the user to turn location on. The waitingForLocation flag is shared by all
 * paths: it is set when a lookup starts and cleared once a result or failure is delivered, which
 * turns later deliveries into no-ops and decides whether view-model signals trigger another
 * lookup. requestOnResume restarts the lookup once the user returns from a settings screen.
 */
package com.dev.pimmer.core

import alert.AlertButtonListener
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.map.PIMLocationPicker
import com.dev.pimmer.ui.map.PIMMapViewModel
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import factory.ViewModelFactory
import java.util.Locale

/**
 * Subclasses pass their layout id, and bindView is a no-op here.
 */
abstract class UsersLocationFragment(layoutId: Int) : PIMLocationPicker(layoutId) {

    companion object {
        /**
         * The same code is checked in handlePermissionsResult, so the two values must stay equal.
         */
        private const val REQUEST_LOCATION_CODE = 123331
        private const val PROVIDER_GPS = LocationManager.GPS_PROVIDER
        private const val PROVIDER_NETWORK = LocationManager.NETWORK_PROVIDER
    }

    /**
     * Assigned in setupViewModel, and read by onBindLiveData, onDestroyView, deliverLocation and
     * the dialogs, so any earlier access throws.
     */
    private lateinit var viewModel: PIMMapViewModel

    /**
     * Holds the callback from the latest requestLocation call, and each new call replaces it.
     */
    private var locationCallback: ((UsersLocationData?) -> Unit)? = null
    private var locationManager: LocationManager? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Snapshot of provider state taken by refreshProviderStatus, which requestCurrentLocation
     * reads to choose a branch.
     */
    private var gpsEnabled = false
    private var networkEnabled = false
    /**
     * Set by the right button of either dialog, and consumed once by onResume.
     */
    private var requestOnResume = false

    /**
     * True from the start of a lookup until one result, null or failure has been passed to the
     * callback.
     */
    private var waitingForLocation = false

    /**
     * If the user denies here, the fallback below asks again through the fragment, whose
     * onRequestPermissionsResult hands the answer to handlePermissionsResult, also when this map
     * is embedded in another screen.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // A grant goes straight to the cached-fix lookup.
            requestLastLocation()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_LOCATION_CODE
            )
        }
    }

    /**
     * Shared by the GPS and network branches of requestCurrentLocation.
     */
    private val locationRequest: CurrentLocationRequest =
        CurrentLocationRequest.Builder()
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setGranularity(Granularity.GRANULARITY_FINE)
            .build()

    override fun bindView(view: View) = Unit

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProvider(this, ViewModelFactory())[PIMMapViewModel::class.java]
    }

    override fun onBindLiveData() {
        super.onBindLiveData()
        // Each signal of the running location cycle asks for the location again while a request
        // is still unanswered.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.locationFlow.collect {
                // While no lookup is pending, each signal passes false, the same value used after
                // a delivery and on view teardown.
                if (waitingForLocation) requestLastLocation() else viewModel.startCallLocationCycle(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it exists before any lookup, and calls on it stay null-safe elsewhere.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }
    
    override fun onResume() {
        super.onResume()
        if (requestOnResume) {
            checkPermissionAndLocate()
            // Cleared after the check, so one return from settings triggers one lookup.
            requestOnResume = false
        }
    }

    override fun onDestroyView() {
        // Runs before super so the view model is used while the view still exists.
        viewModel.startCallLocationCycle(false)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // refreshProviderStatus fetches the manager again lazily if it is needed after this.
        locationManager = null
    }

    /**
     * Entry point for callers: the result always arrives through the callback, possibly
     * asynchronously, and not as a return value.
     */
    fun requestLocation(callback: (UsersLocationData?) -> Unit) {
        locationCallback = callback

        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Android returns true here after an earlier denial that did not select "don't ask
            // again", so the explanation dialog is shown instead of the system prompt.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                showPermissionRationaleDialog()
            } else {
                requestLocationPermission()
            }
        } else {
            requestLastLocation()
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLastLocation() {
        // Set before the asynchronous read, so deliverLocation accepts its result.
        waitingForLocation = true
        // Refreshes the provider flags that requestCurrentLocation will read if the cached fix is
        // missing.
        refreshProviderStatus()

        fusedLocationClient?.lastLocation
            ?.addOnSuccessListener { location ->
                if (location != null) {
                    // The task can finish after the fragment detaches; then nothing is delivered,
                    // but the flag is still cleared.
                    if (context != null) {
                        deliverLocation(location)
                    }
                    waitingForLocation = false
                } else {
                    // A null last location means no cached fix, so a fresh one is requested.
                    requestCurrentLocation()
                }
            }
            ?.addOnFailureListener {
                requestCurrentLocation()
            }
    }

    /**
     * Runs from onResume after a settings screen; if permission is still missing, it asks through
     * the fragment API, whose answer reaches handlePermissionsResult.
     */
    private fun checkPermissionAndLocate() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_LOCATION_CODE
            )
            return
        }

        requestLastLocation()
        refreshProviderStatus()
        // Starting the cycle makes each view-model signal call requestLastLocation again while
        // waitingForLocation is true.
        viewModel.startCallLocationCycle(true)
    }

    /**
     * Open so subclasses can choose the fallback that is sent when the user cancels or denies.
     */
    open fun notifyMapCenter() {
        locationCallback?.invoke(
            PimConfig.mapCenter()
        )
    }

    /**
     * Example: GPS off and network on gives gpsEnabled false and networkEnabled true, so
     * requestCurrentLocation takes only the network branch.
     */
    fun refreshProviderStatus() {

        // The elvis operator fetches the system service only when no manager is cached.
        locationManager =
            locationManager ?: (
                    requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    )

        gpsEnabled =
            locationManager?.isProviderEnabled(PROVIDER_GPS) == true

        networkEnabled =
            locationManager?.isProviderEnabled(PROVIDER_NETWORK) == true
    }

    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {

        // These flags hold the values read by refreshProviderStatus when the lookup started. If
        // both providers are off, the enable-location dialog is shown.
        if (gpsEnabled) {
            fusedLocationClient
                ?.getCurrentLocation(locationRequest, null)
                ?.addOnSuccessListener { location ->
                    if (context != null) {
                        deliverLocation(location)
                    }
                    waitingForLocation = false
                }
                ?.addOnFailureListener { error ->
                    handleGpsFailure(error)
                }
            return
        }

        if (networkEnabled) {
            // Reached only when GPS was off at the last refresh.
            fusedLocationClient
                ?.getCurrentLocation(locationRequest, null)
                ?.addOnSuccessListener { location ->
                    if (context != null) {
                        deliverLocation(location)
                    }
                    waitingForLocation = false
                }
                ?.addOnFailureListener { error ->
                    handleNetworkFailure(error)
                }
            return
        }

        // Se die ne dono attivi
        showEnableLocationDialog()
    }

    private fun deliverLocation(location: Location?) {
        // Called before the waiting check, so even a late duplicate result sends false to the
        // cycle.
        viewModel.startCallLocationCycle(false)
        // Ignores results that arrive after one has already been delivered.
        if (!waitingForLocation) return
        try {
            locationCallback?.invoke(
                UsersLocationData(
                    latitude = String.format(Locale.US, "%.8f", location?.latitude).toDouble(),
                    longitude = String.format(Locale.US, "%.8f", location?.longitude).toDouble()
                )
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
            locationCallback?.invoke(null)
        }
        waitingForLocation = false
    }

    private fun handleGpsFailure(error: Exception) {
        // Reports null at most once per lookup.
        if (!waitingForLocation) return
        locationCallback?.invoke(null)
        waitingForLocation = false
    }

    private fun handleNetworkFailure(error: Exception) {
        // Same single-report rule as the GPS failure path.
        if (!waitingForLocation) return
        locationCallback?.invoke(null)
        waitingForLocation = false
    }

    private fun showEnableLocationDialog() {

        // Both dialogs use the same tag, so only one of either kind can be shown at a time.
        if (childFragmentManager.findFragmentByTag(PimAlertDialog::class.simpleName) == null) {
            PimAlertDialog(
                title = getString(R.string.pim_map_ask_to_enable_location_permission_title),
                message = getString(R.string.pim_map_ask_to_enable_location_permission_message),
                leftText = getString(R.string.pim_cancel),
                leftListener = object : AlertButtonListener {
                    override fun onClick(dialog: DialogFragment) {
                        // Cancelling gives the caller the map center instead of a position.
                        notifyMapCenter()
                        viewModel.startCallLocationCycle(false)
                        dialog.dismiss()
                    }
                },
                rightText = getString(R.string.pim_map_ask_to_enable_location_permission_button),
                rightListener = object : AlertButtonListener {
                    override fun onClick(dialog: DialogFragment) {
                        // The caller gets null at once, and a new lookup runs when the fragment
                        // resumes after the user leaves settings.
                        locationCallback?.invoke(null)
                        dialog.dismiss()
                        requestOnResume = true

                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivity(intent)
                    }

                }
            ).show(childFragmentManager, PimAlertDialog::class.simpleName)
        }
    }

    /**
     * Shown after an earlier denial; its right button opens this app's system settings page, where
     * the permission can be granted.
     */
    private fun showPermissionRationaleDialog() {

        if (childFragmentManager.findFragmentByTag(PimAlertDialog::class.simpleName) == null) {
            PimAlertDialog(
                title = getString(R.string.pim_map_ask_to_enable_location_permission_title),
                message = getString(R.string.pim_map_ask_to_enable_location_permission_message),
                leftText = getString(R.string.pim_cancel),
                leftListener = object : AlertButtonListener {
                    override fun onClick(dialog: DialogFragment) {
                        notifyMapCenter()
                        dialog.dismiss()
                    }
                },
                rightText = getString(R.string.pim_map_ask_to_enable_location_permission_button),
                rightListener = object : AlertButtonListener {
                    override fun onClick(dialog: DialogFragment) {
                        locationCallback?.invoke(null)
                        requestOnResume = true
                        // Sets waitingForLocation, so a fix obtained after returning is delivered.
                        launchAppSettings()
                        dialog.dismiss()
                    }

                }
            ).show(childFragmentManager, PimAlertDialog::class.simpleName)
        }
    }

    private fun requestLocationPermission() {
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun launchAppSettings() {

        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI makes settings open this app's details page.
            data = Uri.fromParts("package", requireContext().packageName, null)
        }
        startActivity(intent)
        waitingForLocation = true

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // handlePermissionsResult is public, so a host screen can forward results to it directly.
        handlePermissionsResult(requestCode, permissions, grantResults)
    }

    fun handlePermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_LOCATION_CODE) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // sends the map center.
            if (grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                requestLastLocation()
            } else {
                notifyMapCenter()
            }
        }
    }

}
