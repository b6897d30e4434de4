/*
 * Lists the user's saved delivery addresses and hands the chosen one back to the previous screen
 * through viewModelNavigation under the DELIVERY_ADDRESS label, as a pair of true and the address.
 * bindView builds the adapter from the stored shipping address id, wires the buttons for adding an
 * address and for pickup institutions, and asks the view model to refresh addresses and load store
 * settings. onPostInitialize observes those results to fill the list and to toggle the empty text,
 * the progress bar and the pickup button. onResumeRefresh reads a result left by a screen opened
 * from here. It forwards a successful address back and closes this screen, and it puts a pickup
 * option back unchanged.
 */
package com.dev.pimmer.ui.delivery

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.binding.DeliveryFragmentBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.PickupOption
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.cart.CartDialogsResult
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import extensions.hide
import extensions.observeNonNull
import extensions.setDebouncedClickListener
import extensions.show
import factory.ViewModelFactory

class DeliveryFragment : BaseFragment(R.layout.fragment_delivery_pim) {
    private var viewBinding: DeliveryFragmentBinding? = null
    private lateinit var viewModel: DeliveryViewModel
    private lateinit var addressesAdapter: DeliveryAddressAdapter
    /**
     * Read from the arguments only while it is null, so an id set in onResumeRefresh survives when
     * the view is rebuilt and is not replaced by the argument.
     */
    private var shippingAddressId: String? = null

    override fun bindView(view: View) {
        if (shippingAddressId == null) {
            shippingAddressId = readShippingAddressIdArg()
        }

        // A new adapter is created on each bindView, so its initial selection is whatever
        // shippingAddressId holds at that moment.
        addressesAdapter = DeliveryAddressAdapter(
            listener = object : DeliveryAddressAdapter.AddressClickListener {
                override fun onAddressClick(address: DeliveryAddress) {
                    onAddressSelected(address)
                }
            },
            initialAddressId = shippingAddressId
        )
        requireBinding().pimButtonBlack.setDebouncedClickListener {
            NavigationUtil.getInstance().goToEditAddress(null, false)
        }
        requireBinding().pimToInstitution.setDebouncedClickListener {
            NavigationUtil.getInstance().goToDeliveryInstitution(shippingAddressId)
        }
        requireBinding().addressList.apply {
            adapter = addressesAdapter
            setHasFixedSize(true)
        }

        // Uses viewModel, so setupViewModel must already have assigned it; the lateinit field
        // throws if it has not.
        viewModel.refresh()
        viewModel.loadStoreSettings()

        getToolbar().applyState(
            "ADDRESS_TOOLBAR", ToolbarState(
                title = getString(R.string.pim_delivery_title),
                listener = DeliveryFragmentToolbarListener()
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResumeRefresh() {
        super.onResumeRefresh()

        // Get value from view model navigation
        val result = viewModelNavigation
            .take(CartDialogsResult.DELIVERY_ADDRESS.label) as Pair<*, *>? ?: return
        // Only a Pair is accepted; a missing result makes the method return early.
        val (isSuccess, data) = result
        if (!(isSuccess as Boolean)) return

        // A pickup option is stored again under the same label unchanged, so the screen further
        // back can still read it.
        if (data is PickupOption) {
            viewModelNavigation.put(CartDialogsResult.DELIVERY_ADDRESS.label, result)
        } else if (data is DeliveryAddress) {
            shippingAddressId = data.addressId
            // Re-wrapped in the same true-to-address shape that onAddressSelected stores, then the
            // adapter's check mark moves to this id.
            viewModelNavigation.put(CartDialogsResult.DELIVERY_ADDRESS.label, true to data)
            addressesAdapter.setSelectedAddressId(shippingAddressId)

            // Closes this screen once the address has been forwarded.
            NavigationUtil.getInstance().navigateBack()
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()

        observeNonNull(viewModel.pickupEnabled) { pickupEnabled ->
            requireBinding().pimToInstitution.visibility = if (pickupEnabled) View.VISIBLE else View.GONE
        }

        observeNonNull(viewModel.addresses) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // If a successful resource has null data, the list and the empty text stay as
                    // they are, but the progress bar is still hidden.
                    resource.data?.let { addressList ->
                        // Логика отображения списка или сообщения "нет адресов"
                        requireBinding().noAddressText.visibility =
                            if (addressList.isEmpty()) View.VISIBLE else View.GONE
                        addressesAdapter.submitList(addressList)
                    }
                    requireBinding().pimProgressBar.hide()
                }

                Status.ERROR -> {
                    showSnackbar(R.string.pim_common_internal_server_error)
                    requireBinding().pimProgressBar.hide()
                }

                Status.LOADING -> requireBinding().pimProgressBar.show()
            }
        }
    }

    /**
     * Called from the adapter's listener. An address with a comma in its geoPoint takes the same
     * store-and-navigate-back path as the DeliveryAddress branch of onResumeRefresh.
     */
    fun onAddressSelected(address: DeliveryAddress) {
        // An address without a geo point has to be completed before it can be used
        if (!address.geoPoint.contains(",")) {
            NavigationUtil.getInstance().goToEditAddress(address, true)
        } else {
            viewModelNavigation.put(CartDialogsResult.DELIVERY_ADDRESS.label, true to address)
            NavigationUtil.getInstance().navigateBack()
        }
    }

    /**
     * Retrieves the shipping address ID from the Fragment's arguments.
     *
     * @return The String address ID, or null if the argument is not present.
     */
    fun readShippingAddressIdArg(): String? {
        // Returns null when there are no arguments or the key is absent, so no row starts checked
        // unless an address id matches null.
        return arguments?.getString("bundle_shippingAddressId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = DeliveryFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Dropping the binding keeps the destroyed view from being held; any requireBinding call
        // after this throws.
        viewBinding = null
        super.onDestroyView()
    }

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(DeliveryViewModel::class.java)
    }

    /**
     * The !! throws outside the span from onCreateView to onDestroyView, so observers and click
     * handlers that call this must run only while the view exists.
     */
    private fun requireBinding(): DeliveryFragmentBinding {
        return viewBinding!!
    }

    /**
     * Overrides no members, so all toolbar behavior comes from what CustomToolbar.Listener defines
     * itself.
     */
    private class DeliveryFragmentToolbarListener : CustomToolbar.Listener
}
