/*
 * Runs the countries screen. It inflates the list layout, attaches a CountriesAdapter, builds a
 * toolbar that can switch to search mode, and renders the CountriesViewModel's country stream.
 * Search text from the toolbar becomes the view model's query, which reloads the list. LOADING,
 * SUCCESS and ERROR results toggle the progress bar, unhide and fill the adapter, or show a
 * snackbar. Tapping a country, or passing one in the arguments, opens the cities screen through
 * NavigationUtil. setupViewModel must run before bindView or onPostInitialize, because viewModel
 * is lateinit and reading it earlier throws.
 */
package com.dev.pimmer.ui.countries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.CountryModel
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import app.binding.ListFragmentBinding
import extensions.observeNonNull
import extensions.showToast
import factory.ViewModelFactory

class CountriesFragment : BaseFragment(R.layout.fragment_list_pim) {
    private var _binding: ListFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window _binding is null and
     * this getter throws.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: CountriesViewModel
    private lateinit var countriesAdapter: CountriesAdapter

    /**
     * Keeps the argument-driven jump to cities from running more than once for this fragment
     * instance.
     */
    private var hasNavigated = false
    private var toolbarState = ToolbarState()

    /**
     * The adapter is created before it is attached. setupToolbar builds toolbarState before
     * applyState uses it. refresh then re-sends the current query so that a new load starts.
     */
    override fun bindView(view: View) {
        countriesAdapter = createAdapter()

        setupToolbar()

        getToolbar().applyState(TAG, toolbarState)

        binding.recyclerView.adapter = countriesAdapter

        viewModel.refresh()
    }

    override fun initializeView(view: View) {
        super.initializeView(view)
        if (!hasNavigated) {
            hasNavigated = true
            val country = getCountryArgument()
            country?.let { NavigationUtil.getInstance().goToCities(it) }
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        this.observeNonNull(viewModel.getCountries()) {
            when (it.status) {
                Status.LOADING -> {
                    binding.pimProgressBar.visibility = View.VISIBLE
                }

                Status.SUCCESS -> {
                    binding.pimProgressBar.visibility = View.GONE

                    it.data?.let { outer ->
                        countriesAdapter.setHidden(false)
                        countriesAdapter.submitList(outer.items)
                    }
                }

                // Error codes other than the no-internet one only hide the progress bar.
                Status.ERROR -> {
                    binding.pimProgressBar.visibility = View.GONE

                    // 101 is the "no internet" error code
                    if (it.code == 101) {
                        this.showSnackbar(R.string.pim_common_no_internet)
                    }
                }

                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel =
            ViewModelProviders.of(
                this,
                ViewModelFactory(),
            ).get(CountriesViewModel::class.java)
    }

    private fun createAdapter(): CountriesAdapter {
        return CountriesAdapter(
            object : CountriesAdapter.AdapterListener {
                override fun onCountryClick(country: CountryModel) {
                    NavigationUtil.getInstance().goToCities(country)
                }

                override fun onComingSoon() {
                    this@CountriesFragment.showToast(getString(R.string.pim_coming_soon))
                }
            },
        )
    }

    /**
     * Returns null when the fragment has no arguments or nothing is stored under "bundle_country".
     */
    private fun getCountryArgument(): CountryModel? =
        arguments?.getParcelable(
            "bundle_country",
        )

    private fun setupToolbar() {
        // Replaces the whole state object. showSearchToolbar later changes this same instance and
        // applies it again under TAG.
        toolbarState =
            ToolbarState(
                firstIcon = R.drawable.ic_menu_decline_pim,
                secondIcon = R.drawable.ic_search_black_pim,
                title = getString(R.string.pim_countries_list_title),
                listener =
                    object : CustomToolbar.Listener {
                        override fun onFirstIconClick(view: View) {
                            super.onFirstIconClick(view)
                            NavigationUtil.getInstance().navigateBack()
                        }

                        override fun onSecondIconClick() {
                            super.onSecondIconClick()
                            showSearchToolbar()
                        }

                        override fun onSearchTextChanged(query: String) {
                            super.onSearchTextChanged(query)
                            // Each text change sets the query, which restarts the view model's
                            // load for that text.
                            viewModel.setQuery(query)
                        }
                    },
            )
    }

    private fun showSearchToolbar() {
        toolbarState.searchHint = getString(R.string.pim_find_city)
        toolbarState.isSearchSet = true
        getToolbar().applyState(TAG, toolbarState)
    }

    companion object {
        const val TAG = "COUNTRIES_TOOLBAR"
    }
}
