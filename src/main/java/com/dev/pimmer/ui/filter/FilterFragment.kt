/*
 * Lets the user pick a sort order for a product list, or open a price-range picker, and then
 * return to the previous screen with an update flag. Fragment arguments supply the query, the
 * starting item count and the catalog flag, and bindView passes them to FilterViewModel.
 * onPostInitialize observes the view model, checks the matching radio button and fills in the
 * price label and the results button text. Each sort row click checks its button and re-saves the
 * filter through the view model. Results travel through viewModelNavigation under
 * FilterFragmentResult keys: they are put before navigateBack and taken on resume.
 */
package com.dev.pimmer.ui.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProviders
import app.binding.FragmentFilterPimBinding
import factory.ViewModelFactory
import app.session.SessionManager
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import extensions.hide
import extensions.observeNonNull
import extensions.show

class FilterFragment : BaseFragment(R.layout.fragment_filter_pim) {

    private lateinit var viewModel: FilterViewModel

    private var binding: FragmentFilterPimBinding? = null
    /**
     * Holds the button checked last, so selectRadioButton can uncheck it and leave one sort option
     * checked.
     */
    private var selectedRadioButton: RadioButton? = null

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory()
        ).get(FilterViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentFilterPimBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun bindView(view: View) {
        viewModel.setSearchQuery(query)
        viewModel.setItemCount(initialTotal)
        // Saved filter state is loaded only when a category id exists; with no id,
        // filterStateLiveData gets no load request from here.
        getCategoryId().also { idCategory ->
            if (idCategory != null) {
                viewModel.loadFilterState(isCatalog, idCategory)
            }
        }

        getToolbar().applyState(
            "",
            ToolbarState(
                rightButtonText = getString(R.string.pim_reset),
                listener = object : CustomToolbar.Listener {
                    override fun onRightButtonClick() {
                        super.onRightButtonClick()
                        // Reset checks "popular" and re-saves it, then blocks the calling thread
                        // for 500 ms before flagging the update and closing.
                        selectRadioButton(binding!!.pimByPopularityRB)
                        viewModel.reSaveFilterWithSort("popular")
                        Thread.sleep(500)
                        sendUpdateAndGoBack()
                    }
                },
            )
        )
    }

    /**
     * Puts UPDATE = true for the previous screen to read, then pops this screen.
     */
    private fun sendUpdateAndGoBack() {
        viewModelNavigation.put(FilterFragmentResult.UPDATE.key, true)
        NavigationUtil.getInstance().navigateBack()
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()

        // получаем результат тока и когда это был результат
        // выбора диапазон цены
        if ((viewModelNavigation.take(FilterFragmentResult.PRICECHANGE.key) as? Boolean) == true) {
            Thread.sleep(300)
            sendUpdateAndGoBack()
        }
    }

    /**
     * Unchecks the old button before checking the new one. Choosing the same button again leaves
     * it checked, because it is unchecked and then checked again.
     */
    private fun selectRadioButton(radioButton: RadioButton) {
        selectedRadioButton?.isChecked = false
        radioButton.isChecked = true
        selectedRadioButton = radioButton
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        observeNonNull(viewModel.filterStateLiveData) {
            // A null key falls back to "popular"; selectSortOption ignores unknown keys.
            selectSortOption(it.radioButtonKey ?: "popular")
            updatePriceRange(it.priceFrom, it.priceTo)
        }

        observeNonNull(viewModel.itemCountLiveData) {
            // The item count fills the button label template, so the text follows each count
            // update.
            binding?.showResultsButton?.text = getString(R.string.pim_show_results, it.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            priceRangeContainer.setOnClickListener {
                getCategoryId()?.also {
                    NavigationUtil.getInstance().goToPriceRange(isCatalog, it, query)
                }
            }
            byDiscountContainer.setOnClickListener {
                selectRadioButton(pimByDiscountRB)
                viewModel.reSaveFilterWithSort("sale")
            }
            byPopularityContainer.setOnClickListener {
                selectRadioButton(pimByPopularityRB)
                viewModel.reSaveFilterWithSort("popular")
            }
            newFirstContainer.setOnClickListener {
                selectRadioButton(pimNewFirstRB)
                viewModel.reSaveFilterWithSort("new")
            }
            expensiveFirstContainer.setOnClickListener {
                selectRadioButton(pimExpensiveFirstRB)
                viewModel.reSaveFilterWithSort("price_desc")
            }
            cheapFirstContainer.setOnClickListener {
                selectRadioButton(pimCheapFirstRB)
                viewModel.reSaveFilterWithSort("price_asc")
            }
            showResultsButton.setOnClickListener {
                sendUpdateAndGoBack()
            }
        }
    }

    /**
     * Maps a stored sort key to its button. The else branch returns from the whole function, so an
     * unknown key leaves the current selection as it is.
     */
    private fun selectSortOption(selectKey: String) {
        binding?.let {
            selectRadioButton(
                when (selectKey) {
                    "sale" -> it.pimByDiscountRB
                    "popular" -> it.pimByPopularityRB
                    "new" -> it.pimNewFirstRB
                    "price_desc" -> it.pimExpensiveFirstRB
                    "price_asc" -> it.pimCheapFirstRB
                    else -> return
                }
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updatePriceRange(priceFrom: Int, priceTo: Int) {
        // Both bounds at zero mean no range, so the generic label shows and priceText is hidden.
        // For 100 and 500, the template gets "100" and "500", then a space and the store currency
        // are appended. With no currency, only a trailing space is added.
        if (priceFrom == 0 && priceTo == 0) {
            binding?.prText?.text = getString(R.string.pim_price_range)
            binding?.priceText?.hide()
        } else {
            val currency =  SessionManager.storeTemp?.settings?.currency ?: ""
            binding?.prText?.text = getString(
                R.string.pim_price_range_template_rub, priceFrom.toString(), priceTo.toString()
            ) + " $currency"
            binding?.priceText?.show()
        }
    }

    /**
     * Clears the binding when the view is destroyed, so the later ?. calls do nothing instead of
     * touching a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * When arguments or keys are missing, these fall back to 0, an empty query and false.
     */
    val initialTotal get() = arguments?.getInt("bundle_filterInitialTotal", 0) ?: 0
    val query get() = arguments?.getString("bundle_query") ?: ""
    val isCatalog get() = arguments?.getBoolean("bundle_isCatalog") ?: false
}
