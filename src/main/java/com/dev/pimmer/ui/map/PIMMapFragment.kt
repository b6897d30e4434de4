package com.dev.pimmer.ui.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.UsersLocationFragment
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.ui.addressEdit.EditAddressResults
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import app.binding.MapFragmentBinding

class PIMMapFragment : UsersLocationFragment(R.layout.fragment_map_pim), OnMapReadyCallback {

    companion object

    private lateinit var map: GoogleMap
    private var binding: MapFragmentBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView. Outside that window the !! throws.
     */
    private val bind get() = binding!!

    private fun getInitialLocation() =
        arguments?.getParcelable<UsersLocationData>("bundle_coordinates")

    private fun onMapClicked(it: LatLng) {
        // clicks on the map are not handled
    }

    /**
     * Reaches the my-location button through the map's own view tree. The cast assumes its parent
     * is a RelativeLayout and throws otherwise.
     */
    private fun adjustMyLocationButton(view: FragmentContainerView) {

        // view for the my location button
        val locationButton =
            (view.findViewById<View>("1".toInt()).parent as View).findViewById<View>("2".toInt())
        val layoutParams = locationButton.layoutParams as RelativeLayout.LayoutParams

        // position on right bottom
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
        // The top rule is removed first. With both top and bottom rules set, the button would be
        // stretched between them.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        // setMargins takes pixels, so the on-screen offset changes with screen density.
        layoutParams.setMargins(0, 0, 30, 30)
    }

    override fun bindView(view: View) {

        refreshProviderStatus()

        // obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = childFragmentManager.findFragmentById(R.id.pim_map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    fun notifyCameraTarget() {
        if (!::map.isInitialized) return
        val target = map.cameraPosition.target
        notifyLocation(target)
    }

    override fun onConfirmLocation() {

        notifyCameraTarget()
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        // map must be set before the button adjustment and the location layer below. The binding
        // is read here only if the view still exists when this async callback arrives.
        map = googleMap

        map.setOnMapClickListener {
            onMapClicked(it)
        }

        // Without bundle_coordinates, the camera keeps the map's default position.
        val initialLocation = getInitialLocation()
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

        // move the my location button
        binding?.let { adjustMyLocationButton(it.map) }

        // show the my location layer; it needs the location permission, so without it the
        // permission is asked for first
        if (hasLocationPermission()) {
            map.isMyLocationEnabled = true
        } else {
            requestLocation {
                if (binding != null && hasLocationPermission()) {
                    map.isMyLocationEnabled = true
                }
            }
        }
    }

    private fun hasLocationPermission() = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    override fun getActivityBackType(): ActivityBackType {
        // Opened full screen, the camera centre goes back to the address form.
        if (::map.isInitialized) {
            val target = map.cameraPosition.target
            viewModelNavigation.put(
                EditAddressResults.MAP_LOCATION_SET.label,
                UsersLocationData(target.latitude, target.longitude)
            )
        }
        return super.getActivityBackType()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment attaches the returned root itself.
        binding = MapFragmentBinding.inflate(
            inflater,
            container,
            false,
        )

        return bind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view tree be collected while the fragment instance
        // lives on.
        binding = null
    }
}
