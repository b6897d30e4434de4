/*
 * Shows the cities of the country passed in the fragment arguments and hands the tapped one back
 * to the address editor. The country id goes to CitiesViewModel, and toolbar search text becomes
 * its query. The cities LiveData it produces drives the progress bar and the list. A city tap goes
 * through the view model's event flow back here, where the country and city are stored for the
 * address editor before navigating back.
 */
package com.dev.pimmer.ui.citiesList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.ListFragmentBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.City
import com.dev.pimmer.models.CountryModel
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.addressEdit.EditAddressFragment
import com.dev.pimmer.ui.addressEdit.EditAddressResults
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import extensions.observeNonNull
import extensions.showToast
import factory.ViewModelFactory

class CitiesFragment : BaseFragment(R.layout.fragment_list_pim) {

    /**
     * Set only between onCreateView and onDestroyView; requireBinding throws if read outside that
     * span.
     */
    private var binding: ListFragmentBinding? = null
    private val requireBinding get() = binding!!

    /**
     * Assigned in setupViewModel, and both the toolbar listener and bindView use it, so they must
     * not run before it.
     */
    private lateinit var viewModel: CitiesViewModel
    private var adapter: CitiesAdapter? = null

    /**
     * One mutable state serves both the first toolbar setup and search mode: showSearchToolbar
     * changes its fields and reapplies it under the same tag.
     */
    private val toolbarState = ToolbarState(
        firstIcon = R.drawable.ic_menu_decline_pim,
        secondIcon = R.drawable.ic_search_black_pim,
        listener = object : CustomToolbar.Listener {
            override fun onFirstIconClick(view: View) {
                super.onFirstIconClick(view)
                // Closing the list returns to the address form without a city.
                NavigationUtil.getInstance().navigateBackToFragmentOfType(toKindOfFragment = EditAddressFragment::class.java)
            }

            override fun onSecondIconClick() {
                super.onSecondIconClick()
                showSearchToolbar()
            }

            override fun onSearchTextChanged(text: String) {
                super.onSearchTextChanged(text)
                viewModel.setQuery(text)
            }
        }
    )

    /**
     * A city tap only notifies the view model, so navigation happens solely in the event collector
     * in onBindLiveData.
     */
    private fun buildAdapter() =
        CitiesAdapter(object : CitiesAdapter.Listener {
            override fun onNotFoundClick() {
                showToast(getString(R.string.pim_coming_soon))
            }

            override fun onCityClick(city: City) {
                viewModel.citySelected(city)
            }
        })

    /**
     * Null when there are no arguments or nothing under this key; bindView then sets no country id
     * and uses an empty back title.
     */
    private fun readCountryArgument(): CountryModel? =
        arguments?.getParcelable("bundle_country")

    private fun showSearchToolbar() {
        toolbarState.isSearchSet = true
        toolbarState.searchHint = getString(R.string.pim_find_city)
        getToolbar().applyState("CITIES_TOOLBAR", toolbarState)
    }

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProvider(this, ViewModelFactory()).get(CitiesViewModel::class.java)
    }

    override fun bindView(view: View) {
        readCountryArgument()?.let { countryModel ->
            viewModel.setCountryId(countryModel.countryId)
        }
        toolbarState.backTitle = readCountryArgument()?.countryName ?: ""
        getToolbar().applyState("CITIES_TOOLBAR", toolbarState)
    }

    override fun onBindLiveData() {
        super.onBindLiveData()
        // A null resource gives a null status, which falls into the empty else branch and leaves
        // the view unchanged.
        observeNonNull(viewModel.cities) { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    // The old adapter is detached and a new one is built and filled, so each
                    // result replaces the whole list; if items is null the current list stays but
                    // is still scrolled to the top.
                    resource?.data?.items?.let { items ->
                        requireBinding.recyclerView.adapter = null
                        adapter = null
                        adapter = buildAdapter()
                        requireBinding.recyclerView.adapter = adapter
                        adapter?.replaceCities(items)
                    }
                    requireBinding.recyclerView.scrollToPosition(0)
                    requireBinding.pimProgressBar.visibility = View.GONE
                }
                // Only the progress bar is hidden; the list keeps its previous contents and no
                // message is shown.
                Status.ERROR -> {
                    requireBinding.pimProgressBar.visibility = View.GONE
                }
                Status.LOADING -> {
                    requireBinding.pimProgressBar.visibility = View.VISIBLE
                }
                else -> {}
            }
        }

        // Collection is bound to the view lifecycle and runs only while it is at least STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect { event ->
                when (event) {
                    is CitiesViewModel.UiEvent.NavigateToEditAddress -> {
                        NavigationUtil.getInstance().navigateBack()
                        // The country is read again from the arguments and paired with the picked
                        // city under the CITY_PICKED label, between the two back navigations.
                        viewModelNavigation.put(EditAddressResults.CITY_PICKED.label, Pair(readCountryArgument(), event.city))
                        NavigationUtil.getInstance().navigateBack()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter and then the binding are dropped, so requireBinding throws until the next
        // onCreateView.
        requireBinding.recyclerView.adapter = null
        adapter = null
        binding = null
    }
}
