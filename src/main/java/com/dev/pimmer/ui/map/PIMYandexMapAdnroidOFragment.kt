/*
 * Shows the map page from the index.html asset in a WebView, starting at the coordinates passed in
 * the arguments, and reports points to the PIMLocationPicker base. Native code drives the page
 * with setLocation and currentLocation. The page answers through the nativeHandler bridge into
 * onCoordsPicked, which reaches the main looper by a post. pickedLocation tracks the latest point.
 * When the back type is requested, that point, or else the starting coordinates, is put under
 * MAP_LOCATION_SET. Locating the user needs ACCESS_FINE_LOCATION, and after a permission request
 * the lookup resumes from onRequestPermissionsResult.
 */
package com.dev.pimmer.ui.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import app.binding.YandexMapBinding
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.ui.addressEdit.EditAddressResults
import listeners.CoordinatesListener
import location.LocationParser

/**
 * The Yandex map page for Android Q and lower: the same WebView page as PIMYandexMapFragment, but,
 * like PIMMapAndroidOFragment, it reads the device location from LocationManager instead of the
 * fused location provider.
 */
class PIMYandexMapAdnroidOFragment : PIMLocationPicker(R.layout.fragment_yandex_map_pim), CoordinatesListener {

    companion object {
        /**
         * Lets onRequestPermissionsResult tell this fragment's location request apart from any
         * other.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 124
    }

    private var _binding: YandexMapBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * The last point the page reported or was moved to; handed back when opened full screen.
     */
    private var pickedLocation: UsersLocationData? = null

    /**
     * The argument getters are null when there are no arguments. getBoolean gives false for a
     * missing key, so both cases act as false in the == true checks.
     */
    private val coordinatesArg
        get() = arguments?.getParcelable<UsersLocationData>("bundle_coordinates")

    private val disabledArg
        get() = arguments?.getBoolean("bundle_disabled")

    private val hideMyLocationArg
        get() = arguments?.getBoolean("bundle_hideMyLocation")

    private fun hasLocationPermission() = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Moves the page to the newest cached fix, network first; without the permission it is asked
     * for, and the answer comes back through onRequestPermissionsResult.
     */
    @SuppressLint("MissingPermission")
    private fun locateUser() {
        // Without the permission, this returns here, and the lookup is retried from
        // onRequestPermissionsResult once the user grants it.
        if (!hasLocationPermission()) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
            return
        }
        val locationManager = requireContext().getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager
        // The network fix is preferred, with GPS as the fallback. When neither provider has a
        // cached fix, nothing moves and pickedLocation keeps its old value.
        val lastKnownLocation: Location? =
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                ?: locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        lastKnownLocation?.let {
            pickedLocation = UsersLocationData(it.latitude, it.longitude)
            // The doubles are printed as they stand, for example setLocation(55.75, 37.62);. The
            // ?. drops the call if the view is already gone.
            _binding?.pimWebView?.evaluateJavascript("setLocation(${it.latitude}, ${it.longitude});", null)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun bindView(view: View) {
        binding.run {
            if (hideMyLocationArg == true) {
                myLocationButton.visibility = View.GONE
            }
            myLocationButton.setOnClickListener {
                locateUser()
            }
            pimWebView.settings.javaScriptEnabled = true
            pimWebView.addJavascriptInterface(
                PIMYandexMapFragment.CoordsBridge(this@PIMYandexMapAdnroidOFragment),
                "nativeHandler",
            )
            // The whole asset is read again on every bind, and use closes the reader.
            val html = requireContext().assets.open("index.html").bufferedReader().use { it.readText() }
            // The placeholders in the page get the starting coordinates. Without a coordinates
            // argument, both placeholders receive the text null.
            pimWebView.loadDataWithBaseURL(
                null,
                html
                    .replace("%latitude%", coordinatesArg?.latitude.toString())
                    .replace("%longitude%", coordinatesArg?.longitude.toString()),
                "text/html",
                "UTF-8",
                null
            )
            pimWebView.webViewClient =
                object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // As in PIMYandexMapFragment: a page opened on the configured map center
                        // moves to the device location.
                        if (coordinatesArg == PimConfig.mapCenter()) {
                            // Runs only when the argument equals the configured center exactly.
                            // The permission request inside may therefore appear once the page has
                            // loaded.
                            locateUser()
                        }
                    }
                }
            if (disabledArg == true) {
                // Consuming every touch keeps the page from panning or zooming, while it still
                // shows the point.
                pimWebView.setOnTouchListener { _, _ -> true }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull treats an empty result, such as a cancelled request, as denied. The _binding
        // check skips the lookup when the view has already been destroyed.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE &&
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED &&
            _binding != null
        ) {
            locateUser()
        }
    }

    /**
     * The page answers currentLocation() through nativeHandler.coordsPicked.
     */
    override fun onConfirmLocation() {
        // The script's return value is ignored here. The chosen point arrives later,
        // asynchronously, in onCoordsPicked.
        binding.pimWebView.evaluateJavascript("currentLocation();", null)
    }

    override fun onClearLocation() {
        // Clearing goes back to the device location rather than leaving the map without a point.
        locateUser()
    }

    /**
     * Called on a WebView background thread; the point goes to the listener on the main looper.
     */
    override fun onCoordsPicked(coords: String) {
        // Strings that LocationParser cannot parse are dropped. The post keeps the write to
        // pickedLocation and the notifyLocation call on the main thread, where getActivityBackType
        // reads the value.
        LocationParser.parse(coords)?.let { data ->
            Handler(Looper.getMainLooper()).post {
                pickedLocation = data
                notifyLocation(data)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passing false leaves attaching the view to the fragment manager.
        _binding = YandexMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed views be released. Any binding access after this
        // point throws.
        _binding = null
    }

    override fun getActivityBackType(): ActivityBackType {
        (pickedLocation ?: coordinatesArg)?.let {
            viewModelNavigation.put(EditAddressResults.MAP_LOCATION_SET.label, it)
        }
        return super.getActivityBackType()
    }
}
