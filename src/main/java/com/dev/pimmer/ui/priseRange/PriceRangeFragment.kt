/*
 * Lets the user enter a minimum and maximum price for a filter and saves them through
 * PriceRangeViewModel. Any focus change, Apply click or toolbar check calls updatePriceRange,
 * which parses both fields and resaves the filter state. Two flags decide what the save result
 * does. With isPriceEditing false, set on focus changes, the screen stays open. With
 * isPriceChanged true, set by Apply, the price-change flag is also stored for the filter screen
 * before navigating back. The loaded state fills the fields, and the total count labels the
 * button.
 */
package com.dev.pimmer.ui.priseRange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.filter.FilterFragmentResult
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import app.binding.FragmentPriceRangePimBinding
import extensions.observeNonNull
import app.session.SessionManager
import factory.ViewModelFactory

class PriceRangeFragment : BaseFragment(R.layout.fragment_price_range_pim) {

    /**
     * Held only between onCreateView and onDestroyView, and every use goes through a null check,
     * so callbacks that arrive later do nothing.
     */
    private var binding: FragmentPriceRangePimBinding? = null
    private lateinit var viewModel: PriceRangeViewModel
    /**
     * Set true by Apply and false by the toolbar check, and read only when a save result arrives.
     */
    private var isPriceChanged = false
    /**
     * Becomes false after any field focus change, so the save that change causes does not close
     * the screen; Apply and the toolbar check set it back to true.
     */
    private var isPriceEditing = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentPriceRangePimBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            minEditText.setTitleText(SessionManager.storeTemp?.settings?.currency)
            maxEditText.setTitleText(SessionManager.storeTemp?.settings?.currency)
            showResultsButton.setOnClickListener { onApplyClick(it) }
            // Gaining and losing focus both save the current range.
            minEditText.editText.setOnFocusChangeListener { v, hasFocus -> onFromFocusChanged(this, v, hasFocus) }
            maxEditText.editText.setOnFocusChangeListener { v, hasFocus -> onToFocusChanged(this, v, hasFocus) }
        }
    }

    override fun bindView(view: View) {
        // Without a category id no filter state is loaded, so the fields keep their current
        // contents.
        getCategoryId()?.let {
            viewModel.loadFilterState(getIsCatalog(), it, getQuery())
        }
        getToolbar().applyState(
            name = "PRICE_RANGE_TOOLBAR",
            state = ToolbarState(
                title = getString(R.string.pim_price_range),
                firstIcon = R.drawable.ic_baseline_check_black_24_pim,
                listener = object : CustomToolbar.Listener {
                    override fun onFirstIconClick(view: View) {
                        super.onFirstIconClick(view)
                        // Confirming from the toolbar saves and navigates back without storing the
                        // price-change flag.
                        isPriceChanged = false
                        isPriceEditing = true
                        updatePriceRange()
                    }
                },
            )
        )
    }

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(),
        )[PriceRangeViewModel::class.java]
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        observeNonNull(viewModel.saveResultLiveData) {
            // A save caused by leaving a field arrives with isPriceEditing false and is ignored
            // here.
            if (isPriceEditing) {
                if (isPriceChanged) {
                    viewModelNavigation.put(FilterFragmentResult.PRICECHANGE.key, true)
                }
                NavigationUtil.getInstance().navigateBack()
            }
        }
        observeNonNull(viewModel.filterStateLiveData) { state ->
            binding?.apply {
                // Zero means no bound, so the field is left untouched instead of showing 0; for
                // example priceFrom 0 and priceTo 500 fills only the max field.
                if (state.priceFrom != 0) {
                    minEditText.setText(state.priceFrom.toString())
                }
                if (state.priceTo != 0) {
                    maxEditText.setText(state.priceTo.toString())
                }
            }
        }
        observeNonNull(viewModel.totalCountLiveData) { count ->
            binding?.showResultsButton?.text =
                getString(R.string.pim_show_results, count.toString())
        }
    }

    private fun onApplyClick(view: View) {
        isPriceChanged = true
        isPriceEditing = true
        updatePriceRange()
    }

    private fun onFromFocusChanged(viewBinding: FragmentPriceRangePimBinding, view: View, hasFocus: Boolean) {
        viewBinding.apply {
            isPriceEditing = false
            updatePriceRange()
            if (hasFocus) {
                // Places the cursor after the existing text when the field gains focus.
                minEditText.editText.setSelection(minEditText.getText().length)
            }
        }
    }

    private fun onToFocusChanged(viewBinding: FragmentPriceRangePimBinding, view: View, hasFocus: Boolean) {
        viewBinding.apply {
            isPriceEditing = false
            updatePriceRange()
            if (hasFocus) {
                maxEditText.editText.setSelection(maxEditText.getText().length)
            }
        }
    }

    private fun updatePriceRange() {
        binding?.apply {
            val minPrice = minEditText.getText()
            val maxPrice = maxEditText.getText()
            // A blank field means no bound and is stored as 0. The fields take digits only, so a
            // value beyond the Int range is stored as the largest Int.
            val from = if (minPrice.isBlank()) 0 else minPrice.toIntOrNull() ?: Int.MAX_VALUE
            val to = if (maxPrice.isBlank()) 0 else maxPrice.toIntOrNull() ?: Int.MAX_VALUE
            viewModel.resaveFilterStateByPrice(from, to)
        }
    }

    /**
     * Returns an empty string when there is no arguments bundle or no query in it.
     */
    fun getQuery() = arguments?.getString("bundle_query").orEmpty()

    /**
     * Falls back to false when no arguments bundle is attached.
     */
    fun getIsCatalog() = arguments?.getBoolean("bundle_isCatalog") ?: false

}
