/*
 * Shows a map page from the bundled index.html asset in a WebView and lets the user pick a
 * location on it. The asset's %latitude% and %longitude% placeholders are filled from the
 * arguments, and CoordsBridge is registered as "nativeHandler" so page script can call back.
 * Device locations go into the page through setLocation calls. Points the page reports come
 * through the bridge into onCoordsPicked, which stores them in pickedLocation. The view model
 * decides when the device location is fetched after loading and when the locate button's spinner
 * is reset.
 */
package com.dev.pimmer.ui.map

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.binding.YandexMapBinding
import factory.ViewModelFactory
import listeners.CoordinatesListener
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.UsersLocationFragment
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.ui.addressEdit.EditAddressResults
import extensions.observeNonNull
import location.LocationParser

class PIMYandexMapFragment : UsersLocationFragment(R.layout.fragment_yandex_map_pim), CoordinatesListener {

    private var _binding: YandexMapBinding? = null
    /**
     * Throws if read outside the view's lifetime, so callbacks that can arrive late use _binding
     * with safe calls instead.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: PIMMapViewModel

    private var initialized = false

    private var pickedLocation: UsersLocationData? = null

    class CoordsBridge(
        private val coordsPicked: CoordinatesListener,
    ) {
        @JavascriptInterface
        fun coordsPicked(coords: String) {
            coordsPicked.onCoordsPicked(coords)
        }
    }

    private val coordinatesArg
        get() = arguments?.getParcelable<UsersLocationData>("bundle_coordinates")

    private val disabledArg
        get() = arguments?.getBoolean("bundle_disabled")

    private val hideMyLocationArg
        get() = arguments?.getBoolean("bundle_hideMyLocation")

    private fun requestPickedLocation() {
        // The script's return value is discarded by the empty callback.
        binding.pimWebView.evaluateJavascript("currentLocation();") { }
    }

    private fun fetchUserLocation() {
        // When requestLocation yields null, the map is left where it is and only the spinner is
        // hidden.
        requestLocation { data ->
            data?.let {
                pickedLocation = data
                setJsLocation(data.latitude.toString(), data.longitude.toString())
            }
            _binding?.myLocationButton?.setProgressVisible(false)
        }
    }

    private fun setJsLocation(
        latitude: String,
        longitude: String,
    ) {
        // The numbers go into the script as raw literals, for example setLocation(55.75, 37.61);.
        // The spinner is hidden again once the script has run.
        _binding?.pimWebView?.evaluateJavascript("setLocation($latitude, $longitude);") {
            _binding?.myLocationButton?.setProgressVisible(false)
        }
    }

    /**
     * Yields null for text LocationParser cannot read, and onCoordsPicked then drops it.
     */
    private fun parseCoordinates(coordinates: String): UsersLocationData? = LocationParser.parse(coordinates)

    private fun setupLocateButton() =
        binding.run {
            // A missing argument counts as false, so the button stays visible.
            if (hideMyLocationArg == true) {
                myLocationButton.visibility = View.GONE
            }
            myLocationButton.setOnClickListener {
                myLocationButton.setProgressVisible(true)
                viewModel.buttonClicked()
                fetchUserLocation()
            }
        }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.run {
            pimWebView.settings.javaScriptEnabled = true
            pimWebView.addJavascriptInterface(
                CoordsBridge(this@PIMYandexMapFragment),
                "nativeHandler",
            )
            // use closes the reader even if reading throws. With no context or no asset, html is
            // null and no page is loaded.
            val html =
                context
                    ?.assets
                    ?.open("index.html")
                    ?.bufferedReader()
                    .use { it?.readText() }
            html?.let {
                val finalHTML =
                    it
                        .replace("%latitude%", coordinatesArg?.latitude.toString())
                        .replace("%longitude%", coordinatesArg?.longitude.toString())
                pimWebView.loadDataWithBaseURL(null, finalHTML, "text/html", "UTF-8", null)
            }
            pimWebView.webViewClient =
                object : WebViewClient() {
                    override fun onPageFinished(
                        view: WebView?,
                        url: String?,
                    ) {
                        super.onPageFinished(view, url)

                        // The view model is told only when the start point equals the configured
                        // map centre exactly. The webViewLoaded observer in onPostInitialize then
                        // fetches the device location when it sees true. Any other start point is
                        // kept.
                        if (coordinatesArg?.latitude == PimConfig.mapCenter().latitude &&
                            coordinatesArg?.longitude == PimConfig.mapCenter().longitude
                        ) {
                            viewModel.webViewLoadFinished()
                        }
                    }
                }
            if (disabledArg == true) {
                // Returning true consumes every touch, so the map cannot be panned or tapped.
                pimWebView.setOnTouchListener { _, _ -> true }
            }
        }
    }

    override fun bindView(view: View) {
        refreshProviderStatus()
        setupWebView()
        setupLocateButton()
    }

    override fun initializeView(view: View) {
        super.initializeView(view)
        if (!initialized) {
            initialized = true
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        // Only true values trigger a fetch.
        observeNonNull(viewModel.webViewLoaded) {
            if (it) {
                fetchUserLocation()
            }
        }
        // launchWhenStarted suspends collection while the view is below STARTED. Each emission
        // hides the spinner.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.buttonResetFlow.collect { binding.myLocationButton.setProgressVisible(false) }
        }
    }

    override fun onConfirmLocation() {
        // Confirming asks the page for its current point rather than reusing pickedLocation.
        requestPickedLocation()
    }

    override fun onClearLocation() {
        // Clearing moves the map back to the device location.
        fetchUserLocation()
    }

    /**
     * The bridge calls this on a WebView background thread, so the picked point is posted to the
     * main looper and handed to the picker's listener. Input that does not parse is dropped
     * without reply.
     */
    override fun onCoordsPicked(coords: String) {
        parseCoordinates(coords)?.let { data ->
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
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        _binding = YandexMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Late location and script callbacks then reach the null-safe paths instead of a dead
        // view.
        _binding = null
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // Scoped to this fragment, so the same view model is returned while the fragment lives.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(),
        ).get(PIMMapViewModel::class.java)
    }

    override fun getActivityBackType(): ActivityBackType {
        // The result, the last point the page reported or was moved to, is set before the base
        // class decides how to go back.
        (pickedLocation ?: coordinatesArg)?.let {
            viewModelNavigation.put(EditAddressResults.MAP_LOCATION_SET.label, it)
        }
        return super.getActivityBackType()
    }

    override fun notifyMapCenter() {
        // Notification of the map centre only clears the locate button's spinner.
        binding.myLocationButton.setProgressVisible(false)
    }

    companion object
}
