/*
 * Lets the user pick a delivery point on a map inside the cart flow, and leaves the screen once
 * the cart has a shipping address. bindView sets up the confirm button and adds a child map
 * picker, or reattaches to an existing one. Confirming calls the picker, whose onLocationPicked
 * callback sends the coordinates to the activity-scoped CartViewModel. onPostInitialize watches
 * that model: a non-empty shipping address id pops this screen and opens cart details, while cart
 * events switch the button's loading state and show errors. The view models sit in lateinit
 * fields, so setupViewModel must run before bindView or onPostInitialize touch them.
 */
package com.dev.pimmer.ui.cart.new_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.CartDeliveryBinding
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.AnalyticsEvent
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.ui.addressEdit.EditAddressViewModel
import com.dev.pimmer.ui.cart.CartViewModel
import com.dev.pimmer.ui.delivery.DeliveryViewModel
import com.dev.pimmer.ui.map.PIMLocationPicker
import com.dev.pimmer.ui.views.buttons.BackgroundType
import com.dev.pimmer.utils.navigation.NavigationUtil
import extensions.hide
import extensions.observeNonNull
import extensions.show
import kotlinx.coroutines.flow.collect
import location.LocationPickerListener
import factory.ViewModelFactory

class CartDeliveryFragment :
    BaseFragment(R.layout.fragment_cart_delivery_pim), LocationPickerListener {
    /**
     * Holds either a newly created picker or the one found by tag. When it is null, the confirm
     * button does nothing.
     */
    private var mapPicker: PIMLocationPicker? = null
    /**
     * Set in onCreateView and cleared in onDestroyView. getBinding unwraps it with !!, so it can
     * only be read while the view exists.
     */
    private var binding: CartDeliveryBinding? = null
    private lateinit var editAddressViewModel: EditAddressViewModel
    private lateinit var cartViewModel: CartViewModel
    private lateinit var deliveryViewModel: DeliveryViewModel

    companion object {
        /**
         * Key under which this screen's toolbar state is applied.
         */
        private const val CART_DELIVERY = "CART_DELIVERY"
    }

    private fun updateToolbar() {
        getToolbar().applyState(
            CART_DELIVERY, ToolbarState(
                title = resources.getString(R.string.pim_cart_address_delivery)
            )
        )

    }

    override fun bindView(view: View) {
        getBinding.pimIncludeCartDelivery.apply {
            pimNextStepAdditionalText.text =
                getString(R.string.pim_cart_delivery_description_text)
            pimNextStepAdditionalText.show()
            button.apply {
                setButtonText(getString(R.string.pim_delivery_here))
                setBackgroundType(BackgroundType.Black)
                setOnClickListener {
                    mapPicker?.onConfirmLocation()
                }
            }
        }

        // Добавляем фрагмент карты, если его ещё нет
        val existingPicker = this.childFragmentManager.findFragmentByTag("map_fragment_tag")
        if (existingPicker == null) {
            val fragmentTransaction = this.childFragmentManager.beginTransaction()
            // A new picker gets this fragment as its listener and the configured map centre as its
            // starting coordinates, under "bundle_coordinates".
            mapPicker = NavigationUtil.getInstance().selectMapFragment()
            mapPicker?.setLocationListener(this)
            (mapPicker as Fragment?)?.arguments = Bundle().apply {
                putParcelable(
                    "bundle_coordinates",
                    PimConfig.mapCenter()
                )
            }
            fragmentTransaction.add(R.id.map_delivery_fragment_container, mapPicker as Fragment, "map_fragment_tag")
            fragmentTransaction.commit()
        } else {
            // A tagged fragment that is not a PIMLocationPicker leaves mapPicker null, so no
            // listener is attached.
            mapPicker = existingPicker as? PIMLocationPicker
            mapPicker?.setLocationListener(this)
        }

        // Self-pickup pops this screen, then opens the institution screen with the cart's current
        // shipping address id, which may be null.
        getBinding.pimSelfPickupLayout.setOnClickListener {
            NavigationUtil.getInstance().navigateBack()
            NavigationUtil.getInstance().goToDeliveryInstitution(
                cartViewModel.cartModelLiveData.value?.shipping?.shippingAddressId,
                true
            )
        }

        // Запрашиваем настройки магазина
        deliveryViewModel.loadStoreSettings()

        updateToolbar()
    }

    /**
     * This flag lives on the fragment instance, not the view, so the visit event is sent at most
     * once per instance even if the view is recreated.
     */
    private var analyticsSent = false
    override fun initializeView(view: View) {
        super.initializeView(view)
        if (!analyticsSent) {
            // If there is no store id, nothing is sent, but the flag is still set, so no later
            // attempt is made.
            SessionManager.storeTemp?.generalInfo?.storeId?.let {
                AnalyticsManager.postStoreEvent(
                    it,
                    AnalyticsEvent.CART_DELIVERY_VISITED
                )
            }
            analyticsSent = true
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        // Показываем блок с самовывозом только если он включен
        observeNonNull(deliveryViewModel.pickupEnabled) { isPickupEnabled ->
            if (isPickupEnabled) {
                getBinding.pimSelfPickupLayout.show()
            } else {
                getBinding.pimSelfPickupLayout.hide()
            }
        }

        // Как только адрес доставки установлен, убираем этот фрагмент и идём на экран корзины
        observeNonNull(cartViewModel.cartModelLiveData) {
            // A null or empty shipping address id leaves the screen as it is. Any other value pops
            // this screen and then opens cart details.
            if (!it?.shipping?.shippingAddressId.isNullOrEmpty()) {
                NavigationUtil.getInstance().navigateBack()
                NavigationUtil.getInstance().goToCartDetails()
            }
        }

        // Collection is tied to the view lifecycle and pauses below STARTED, so getBinding is only
        // reached while the view exists.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            cartViewModel.eventFlow.collect { event ->
                when (event) {
                    is CartViewModel.Event.ShowError -> {
                        // Every error event clears the button's loading state before the dialog is
                        // shown, so the user can confirm again.
                        getBinding.pimIncludeCartDelivery.button.setLoading(false)
                        showErrorDialog(event.title, event.error)
                    }
                    is CartViewModel.Event.Refreshing -> {
                        getBinding.pimIncludeCartDelivery.button.setLoading(true)
                    }
                    is CartViewModel.Event.ButtonLoadingDone -> {
                        getBinding.pimIncludeCartDelivery.button.setLoading(false)
                    }
                    is CartViewModel.Event.ShowResourceError -> {
                        getBinding.pimIncludeCartDelivery.button.setLoading(false)
                        showErrorDialog(message = getString(event.error))
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The coordinates are sent as "latitude,longitude". For example, 55.75 and 37.61 become
     * "55.75,37.61". The button stays in its loading state until a cart event clears it or the
     * address arrives and the screen closes.
     */
    override fun onLocationPicked(locationData: UsersLocationData) {
        cartViewModel.setGeoPoint("${locationData.latitude},${locationData.longitude}")
        getBinding.pimIncludeCartDelivery.button.setLoading(true)
    }

    private val getBinding: CartDeliveryBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CartDeliveryBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The edit-address and delivery models are scoped to this fragment. The cart model is scoped
     * to the activity, so any fragment of that activity asking for it gets the same instance.
     */
    override fun setupViewModel() {
        super.setupViewModel()
        editAddressViewModel = ViewModelProvider(
            this,
            ViewModelFactory()
        )[EditAddressViewModel::class.java]

        cartViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactory()
        )[CartViewModel::class.java]

        deliveryViewModel = ViewModelProvider(
            this,
            ViewModelFactory()
        )[DeliveryViewModel::class.java]
    }
}
