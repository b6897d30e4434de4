/*
 * Shows a form for creating or editing a delivery address, with an embedded map picker as a child
 * fragment. Field text is pushed into EditAddressViewModel when each input loses focus, and
 * LiveData observers write the view model's values back into the inputs. Saving runs through the
 * picker: the toolbar asks it to confirm a location, it calls onLocationPicked, and that stores
 * the location and calls onSaveClick. Picks from the city list and the full-screen map return
 * through viewModelNavigation and are read in onViewReady. The post result drives the toolbar
 * spinner, and the AddressPosted event navigates back.
 */
package com.dev.pimmer.ui.addressEdit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.binding.EditAddressPimBinding
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.City
import com.dev.pimmer.models.CountryModel
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.ui.cart.CartDialogsResult
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.map.PIMLocationPicker
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import extensions.hideKeyboard
import extensions.observeNonNull
import extensions.setDebouncedClickListener
import alert.AlertButtonListener
import location.LocationParser
import location.LocationPickerListener
import factory.ViewModelFactory

class EditAddressFragment : BaseFragment(R.layout.fragment_edit_address_pim), LocationPickerListener {
    private var binding: EditAddressPimBinding? = null
    private lateinit var viewModel: EditAddressViewModel
    private var initialized = false
    private var picker: PIMLocationPicker? = null
    /**
     * Reads false when there are no arguments or the key is absent.
     */
    private val argIsEdit get() = arguments?.getBoolean(IS_EDIT, false) ?: false
    private val argAddress get() = arguments?.getParcelable<DeliveryAddress?>(ADDRESS)
    /**
     * Nullable: every check compares with true or false, so a missing argument neither finishes
     * the activity nor marks the address as the first one.
     */
    private val argHasStore get() = arguments?.getBoolean(HAS_STORE)
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, because binding is null
     * there.
     */
    private val requireBinding get() = binding!!

    override fun bindView(view: View): Unit = with(requireBinding) {
        // The picker is added only once per child manager. After recreation the restored instance
        // is found by tag instead, so a second map is never stacked in the container.
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            val transaction = childFragmentManager.beginTransaction()
            // The picker's initial coordinates come from the edited address's geoPoint when it has
            // one, otherwise from PimConfig.mapCenter().
            picker = NavigationUtil.getInstance().selectMapFragment()
            (picker as Fragment?)?.apply {
                arguments = Bundle().apply {
                    putParcelable(
                        MAP_COORDINATES,
                        argAddress?.geoPoint?.let { LocationParser.parse(it) } ?: PimConfig.mapCenter()
                    )
                }
            }
            transaction.add(R.id.map_fragment_container, picker as Fragment, FRAGMENT_TAG)
            // commit is asynchronous, so findFragmentByTag would not find the new picker yet; this
            // is why the created instance is kept in the picker field.
            transaction.commit()
        }
        // A picker restored by the child manager (after the activity was recreated) is found by
        // its tag; either way it reports to this form.
        picker = picker ?: childFragmentManager.findFragmentByTag(FRAGMENT_TAG) as PIMLocationPicker?
        picker?.setLocationListener(this@EditAddressFragment)
        // Opens the full-screen map only when a location is already known. Its result comes back
        // under MAP_LOCATION_SET.
        pimConstraintLayoutMap.setDebouncedClickListener {
            this@EditAddressFragment.hideKeyboard()
            viewModel.location.value?.let {
                NavigationUtil.getInstance().goToMap(it)
            }
        }

        // Both the layout and its edit text get the listener, so a tap on either one opens the
        // country list.
        pimTextInputLayoutPlace.setDebouncedClickListener {
            openCountrySelection()
        }
        pimTextInputLayoutPlace.editText.setDebouncedClickListener {
            openCountrySelection()
        }

        // On focus loss the name goes to the view model. The field is reset with set(false) and
        // then set(true) again only if it is empty, the same marking onSaveClick uses for a
        // missing name.
        nameInput.editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                nameInput.set(false)
                viewModel.setName(nameInput.getText())
                if (nameInput.getText().isEmpty()) {
                    nameInput.set(true)
                }
            }
        }
        streetInput.editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.setStreet(streetInput.getText())
            }
        }
        apartmentsInput.editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.setApartment(apartmentsInput.getText())
            }
        }
        buildingNoInput.editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.setHouse(buildingNoInput.getText())
            }
        }
        commentsInput.editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.setComment(commentsInput.getText())
            }
        }
        setupTouchOutside(pimContainer)

        val title = if (argIsEdit) {
            getString(R.string.pim_edit_address_title_edit)
        } else {
            getString(R.string.pim_edit_address_title_create)
        }
        // A new address starts with a prefilled name, so saving does not stop on an empty name
        // unless the user clears it.
        if (!argIsEdit) {
            requireBinding.nameInput.setText(getString(R.string.pim_edit_address_building_no_title))
        }
        getToolbar().applyState(
            TOOLBAR_STATE,
            ToolbarState(
                rightButtonText = getString(R.string.pim_save),
                listener = object : CustomToolbar.Listener {
                    override fun onRightButtonClick() {
                        // With a place chosen and a name entered, the picker is asked to confirm
                        // its location, and its callback onLocationPicked performs the save.
                        // Otherwise onSaveClick runs directly, and since a required value is
                        // missing it only marks the problems.
                        if (viewModel.address.value != null && requireBinding.nameInput.getText().isNotEmpty()) {
                            picker?.onConfirmLocation()
                        } else {
                            onSaveClick()
                        }
                    }
                },
                title = title,
                backFinish = argHasStore == false
            )
        )
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // initialized lives on the fragment instance, not the view. Returning from the country
        // list or map rebuilds the view but does not reload or clear the form, so the user's edits
        // are kept.
        if (!initialized) {
            initialized = true
            argAddress?.let {
                viewModel.loadAddress(it)
            } ?: viewModel.clear()
        }
        // The city list and the full-screen map hand their picks back through the navigation
        // stack; they are read when this form is shown again.
        (viewModelNavigation.take(EditAddressResults.CITY_PICKED.label) as Pair<*, *>?)?.let { (country, city) ->
            viewModel.setPlace(country as CountryModel?, city as City)
        }
        (viewModelNavigation.take(EditAddressResults.MAP_LOCATION_SET.label) as UsersLocationData?)?.let {
            // The first pair element may be null, while the city is cast as non-null.
            viewModel.setLocation(it)
            // The embedded map reads its coordinates when its view is built again, after this.
            childFragmentManager.findFragmentByTag(FRAGMENT_TAG)?.arguments?.putParcelable(MAP_COORDINATES, it)
        }
    }

    override fun getActivityBackType(): ActivityBackType
        {
            // With no store the back action finishes the activity, matching backFinish in the
            // toolbar state.
            return if (argHasStore == false) {
                ActivityBackType.finish
            } else {
                super.getActivityBackType()
            }
        }

    override fun onBindLiveData() {
        super.onBindLiveData()
        // true only when the argument is explicitly true; a missing argument counts as false.
        viewModel.setFirstAddress(argHasStore == true)
        observeNonNull(viewLifecycleOwner, viewModel.address) {
            // A new address has no place yet, so the field stays empty and no country is
            // preselected when the lists open.
            it?.takeIf { address -> address.countryId.isNotEmpty() || address.cityId.isNotEmpty() }?.let {
                requireBinding.pimTextInputLayoutPlace.set(false)
                // The place text is formatted from the country and city names, and the progress
                // indicator is hidden only once a place is known.
                requireBinding.pimTextInputLayoutPlace.setText(getString(R.string.pim_edit_address_name, it.countryName, it.cityName))
                hideProgress()
            }
        }
        observeNonNull(viewLifecycleOwner, viewModel.street) {
            requireBinding.streetInput.setText(it)
        }

        observeNonNull(viewLifecycleOwner, viewModel.house) {
            requireBinding.buildingNoInput.setText(it)
        }

        observeNonNull(viewLifecycleOwner, viewModel.comment) {
            requireBinding.commentsInput.setText(it)
        }

        observeNonNull(viewLifecycleOwner, viewModel.apartment) {
            requireBinding.apartmentsInput.setText(it)
        }

        observeNonNull(viewLifecycleOwner, viewModel.name) {
            requireBinding.nameInput.setText(it)
            requireBinding.nameInput.set(false)
        }

        // Uses observe rather than observeNonNull, so a cleared location is shown too: the
        // coordinates turn into the undefined text in the error colour.
        viewModel.location.observe(viewLifecycleOwner) {
            if (it != null) {
                requireBinding.coordinatesText.text =
                    getString(R.string.pim_edit_address_coordinates, it.latitude, it.longitude)
                requireBinding.coordinatesText.setTextColor(
                    resources.getColor(R.color.pim_black_shade, null)
                )
            } else {
                requireBinding.coordinatesText.text = getString(R.string.pim_edit_address_undefined)
                requireBinding.coordinatesText.setTextColor(
                    resources.getColor(R.color.pim_error, null)
                )
            }
        }

        observeNonNull(viewLifecycleOwner, viewModel.postResult) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Without a store the activity closes. The (true, address) pair is still
                    // stored under DELIVERY_ADDRESS for the cart to read.
                    if (argHasStore == false) {
                        activity?.finish()
                    }
                    viewModelNavigation.put(CartDialogsResult.DELIVERY_ADDRESS.label, Pair(true, it.data))
                    getToolbar().setIsLoading(false)
                }

                Status.ERROR -> {
                    getToolbar().setIsLoading(false)
                }

                Status.LOADING -> {
                    getToolbar().setIsLoading(true)
                }

                else -> {
                    // Do nothing
                }
            }
        }
        // Collection pauses while the view is below STARTED and is cancelled with the view's
        // lifecycle, so navigateBack never runs on a hidden form.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect { event ->
                when (event) {
                    is EditAddressViewModel.Event.AddressPosted -> {
                        NavigationUtil.getInstance().navigateBack()
                    }

                else -> {
                        //DO nothing
                    }
                }
            }
        }
    }

    /**
     * Reached after picker.onConfirmLocation(). The location is stored before onSaveClick, so the
     * coordinates string sent there comes from the picked point.
     */
    override fun onLocationPicked(locationData: UsersLocationData) {
        viewModel.setLocation(locationData)
        onSaveClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Binding is kept only between here and onDestroyView, where it is nulled so the fragment
        // does not hold destroyed views.
        binding = EditAddressPimBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // Scoped to this fragment, so the view model and its form values survive view recreation
        // and configuration changes.
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(EditAddressViewModel::class.java)
    }

    /**
     * Cancel only closes the dialog. The other button also clears the picker's location, and the
     * picker reports that through its listener.
     */
    private fun showCoordsNotSetWarning() {
        PimAlertDialog(
            title = getString(R.string.pim_address_coords_not_set_warning),
            leftText = getString(R.string.pim_cancel),
            leftListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    dialog.dismiss()
                }
            },
            rightText = getString(R.string.pim_address_coords_not_set_warning_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    dialog.dismiss()
                    picker?.onClearLocation()
                }
            }
        )
            .show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    /**
     * A country is preselected only when the place field shows text, built from the current
     * address's country id, name and code. An empty field passes null.
     */
    private fun openCountrySelection() {
        hideKeyboard()
        val country = if (requireBinding.pimTextInputLayoutPlace.getText() == "") {
            null
        } else {
            viewModel.address.value?.let {
                CountryModel(it.countryId, it.countryName, it.countryCode)
            }
        }
        NavigationUtil.getInstance().goToCountry(country)
    }

    private fun onSaveClick() {
        requireBinding.let {
            // Saves only when the view model reports the form submittable and the name is
            // non-empty. Location becomes "lat,lng", e.g. 52.1 and 21.0 give "52.1,21.0", or an
            // empty string when it is null.
            if (viewModel.isSubmittable() && it.nameInput.getText().isNotEmpty()) {
                viewModel.saveAddress(
                    argIsEdit,
                    it.nameInput.getText(),
                    it.streetInput.getText(),
                    it.buildingNoInput.getText(),
                    it.apartmentsInput.getText(),
                    it.commentsInput.getText(),
                    viewModel.location.value?.let { location -> "${location.latitude},${location.longitude}" } ?: ""
                )
            } else {
                // Each missing requirement is handled on its own, so a missing name, place and
                // location can all be marked in one click.
                if (it.nameInput.getText().isEmpty()) {
                    it.nameInput.set(true)
                }
                if (viewModel.address.value == null) {
                    it.pimTextInputLayoutPlace.set(true)
                }
                if (viewModel.location.value == null) {
                    hideKeyboard()
                    showCoordsNotSetWarning()
                }
            }
        }
    }

    companion object {
        /**
         * The tag under which the map picker is stored in the child fragment manager, used to find
         * a restored instance.
         */
        private const val FRAGMENT_TAG = "map_fragment_tag"
        private const val IS_EDIT = "bundle_isEdit"
        private const val ADDRESS = "bundle_address"
        private const val HAS_STORE = "bundle_hasStore"
        /**
         * Key shared with the picker's arguments; onViewReady rewrites it so a rebuilt map shows
         * the newest point.
         */
        private const val MAP_COORDINATES = "bundle_coordinates"
        private const val TOOLBAR_STATE = "EDIT_ADDRESS_TOOLBAR"
    }
}
