/*
 * Shows the store's pickup address, a list of pickup options and, when coordinates exist, a
 * disabled map, and hands the chosen option back through viewModelNavigation. setupViewModel
 * creates the ViewModel. bindView sets up the list and asks the ViewModel to load store settings.
 * onPostInitialize then observes the address, options and location LiveData to fill the text, the
 * adapter and the map. Choosing an option stores a result under the cart's DELIVERY_ADDRESS label
 * and then navigates back.
 */
package com.dev.pimmer.ui.deliveryToInstitution

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.PickupOption
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.cart.CartDialogsResult
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import app.binding.DeliveryToInstitutionBinding
import extensions.observeNonNull
import factory.ViewModelFactory
import utils.DimensionUtils

class DeliveryToInstitutionFragment :
    BaseFragment(R.layout.fragment_delivery_to_institution_pim) {

    /**
     * Set in onCreateView and cleared in onDestroyView. requireBinding throws a
     * NullPointerException if it is called outside that window.
     */
    private var binding: DeliveryToInstitutionBinding? = null

    private lateinit var pickupOptionsAdapter: PickupOptionsAdapter

    private lateinit var viewModel: DeliveryToInstitutionViewModel

    /**
     * Missing arguments and a missing key both give false.
     */
    private val isFromCart: Boolean get() = arguments?.getBoolean("bundle_fromCart", false) ?: false

    private fun requireBinding() = binding!!

    /**
     * Passed to the adapter when it is created. It is null when the argument is absent.
     */
    val shippingAddressId get() = arguments?.getString("bundle_shippingAddressId")

    override fun bindView(view: View) {
        val state = ToolbarState(
            title = getString(R.string.pim_delivery_to_institution_title),
            listener = object : CustomToolbar.Listener {
            },
        )
        // Fixes the map container height at 132 dp, converted to pixels for the current screen
        // density.
        requireBinding().map.layoutParams.height = DimensionUtils.dpToPx(132, requireContext())

        pickupOptionsAdapter = createPickupOptionsAdapter()
        requireBinding().addressList.apply {
            this.adapter = pickupOptionsAdapter
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // viewModel is lateinit, so setupViewModel must already have run when bindView reaches
        // this call.
        viewModel.loadStoreSettings()

        getToolbar().applyState("ADDRESS_TOOLBAR", state)

    }

    override fun onPostInitialize() {
        super.onPostInitialize()

        observeNonNull(viewModel.addressLiveData) {
            requireBinding().addressText.text = it
        }

        observeNonNull(viewModel.pickupOptionsLiveData) {
            pickupOptionsAdapter.submitList(it)
        }

        // A null location hides the map container. A non-null location shows it and adds the map
        // fragment if needed.
        viewModel.locationLiveData.observe(viewLifecycleOwner, Observer { location ->
            if (location != null) {
                // The tag lookup means at most one map fragment is added, even when the location
                // is emitted again.
                if (childFragmentManager.findFragmentByTag("map_fragment_tag") == null) {
                    val transaction = childFragmentManager.beginTransaction()

                    val mapFragment = NavigationUtil.getInstance().selectMapFragment()
                    // Passes the coordinates as a parcelable, plus flags that hide the user's own
                    // location and disable the map.
                    mapFragment.arguments = Bundle().apply {
                        putParcelable("bundle_coordinates", location)
                        putBoolean("bundle_hideMyLocation", true)
                        putBoolean("bundle_disabled", true)
                    }
                    transaction.add(R.id.pim_map, mapFragment, "map_fragment_tag")
                    transaction.commit()
                }
                requireBinding().map.isVisible = true
            } else {
                requireBinding().map.isVisible = false
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DeliveryToInstitutionBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Clearing the binding means the fragment no longer holds references to views that are being
     * destroyed.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel =
            ViewModelProviders.of(this,
                ViewModelFactory()).get(DeliveryToInstitutionViewModel::class.java)
    }

    /**
     * Clicking an option and selecting it both lead to onPickupOptionSelected.
     */
    private fun createPickupOptionsAdapter() = PickupOptionsAdapter(
        object : PickupOptionsAdapter.PickupOptionListener {
            override fun onOptionClick(pickupOption: PickupOption) {
                onPickupOptionSelected(pickupOption)
            }

            override fun onOptionSelect(pickupOption: PickupOption) {
                onPickupOptionSelected(pickupOption)
            }
        },
        shippingAddressId,
    )

    /**
     * When not opened from the cart, navigateBack runs once before the result is stored and once
     * after it. From the cart, it runs only once. The result is a Pair of true and the option,
     * keyed by the DELIVERY_ADDRESS label.
     */
    fun onPickupOptionSelected(pickupOption: PickupOption) {
        if (!isFromCart) {
            NavigationUtil.getInstance().navigateBack()
        }
        viewModelNavigation.put(CartDialogsResult.DELIVERY_ADDRESS.label, Pair(true, pickupOption))
        NavigationUtil.getInstance().navigateBack()
    }
}
