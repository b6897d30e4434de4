/*
 * Shows a store's catalog as a paged grid and keeps the catalog toolbar, favourite and sale
 * buttons in step with store settings and loaded items. CatalogViewModel publishes three LiveData
 * streams: settings, mainPage and initialCatalog. The observers in onPostInitialize feed their
 * results into PimPaginationView through viewModel.loadItems. An empty initial catalog makes the
 * fragment reset paging and fall back to the main page. bindView wires the adapter and buttons,
 * and every toolbar redraw first clears the item and subcategory toolbar states before applying
 * CATALOG_TOOLBAR.
 */
package com.dev.pimmer.ui.catalog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.models.GapType
import com.dev.pimmer.models.MainPageGap
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.MainViewModel
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.MainPageAdapter
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import app.binding.CatalogBinding
import extensions.observeNonNull
import extensions.setDebouncedClickListener
import extensions.show
import factory.ViewModelFactory
import java.io.IOException
import app.session.SessionManager
import icons.ToolbarIcons

/**
 * Acts as the pagination listener, so grid refresh and load-more requests come back to onRefresh
 * and onLoadMore.
 */
class CatalogFragment : BaseFragment(R.layout.fragment_catalog_pim),
    PimPaginationView.PaginationListener {

    /**
     * Holds the view binding only between onCreateView and onDestroyView.
     */
    private var _binding: CatalogBinding? = null
    /**
     * Lives on the fragment rather than the view, so a rebuilt view is refreshed rather than
     * reloading store settings.
     */
    private var viewInitialized = false
    /**
     * Throws if used before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: CatalogViewModel
    private lateinit var mainViewModel: MainViewModel

    override fun getActivityBackType(): ActivityBackType = ActivityBackType.store

    /**
     * Requires setupViewModel to have run, since viewModel is lateinit.
     */
    override fun getPreloadOffset(): Int = viewModel.pageSize

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CatalogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // The catalog view model is scoped to this fragment, while the main view model below is
        // shared with the host activity.
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(CatalogViewModel::class.java)
        mainViewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory()).get(MainViewModel::class.java)
    }

    @Throws(IOException::class)
    override fun initializeView(rootView: View) {
        super.initializeView(rootView)
        // The first call starts the settings load, which the settings observer then answers. Later
        // calls only redraw the toolbars and grid from data already held.
        if (!viewInitialized) {
            viewInitialized = true
            viewModel.loadStoreSettings()
        } else {
            refreshCatalogView()
            binding.pimPaginationView.refreshGridItems()
        }
    }

    private fun clearCatalogToolbars() {
        // Resets the toolbar, then writes blank states under both item and subcategory keys so no
        // title or icon from those states remains.
        getToolbar().resetToolbar()
        getToolbar().applyState(
            "CATALOG_ITEMS_TOOLBAR",
            ToolbarState(title = "", firstIcon = null, infoId = null, isSearchSet = false)
        )
        getToolbar().applyState(
            "CATALOG_SUBCATEGORIES_TOOLBAR",
            ToolbarState(title = "", firstIcon = null, infoId = null, isSearchSet = false)
        )
    }


    override fun onPostInitialize() {
        super.onPostInitialize()

        // Each settings change redraws the toolbars and favourite button, then calls resetLoaded
        // on the view model.
        observeNonNull(viewModel.settings) { settings ->
            refreshCatalogView()
            viewModel.resetLoaded()
        }
        observeNonNull(viewModel.mainPage) { response ->
            when (response.status) {
                Status.SUCCESS -> response.data?.let { responseData ->
                    if (responseData.items.isEmpty() && !viewModel.isLoaded) {
                        updateEmptyState(true)
                        viewModel.setHasCategories(true)
                    } else if (responseData.items.isNotEmpty()) {
                        // When loadedCount equals pageSize, a fixed-id horizontal gap item is
                        // prepended before the page items. For example, with both at 20 the gap is
                        // added, while at 40 the items are appended as they are.
                        if (viewModel.loadedCount - viewModel.pageSize == 0) {
                            viewModel.loadItems(
                                binding.pimPaginationView,
                                listOf(
                                    MainPageGap(
                                        "12345678-1234-1234-1234-123456789012",
                                        GapType.HORIZONTAL
                                    )
                                ) + responseData.items
                            )
                        } else {
                            viewModel.loadItems(binding.pimPaginationView, responseData.items)
                        }
                        updateEmptyState(false)
                    }
                }
                // Only a 404 shows the error screen; other error codes just stop the loader.
                Status.ERROR -> if (response.code != 404) binding.pimPaginationView.finishLoading() else {
                    binding.pimPaginationView.showError(
                        R.string.pim_error_title_for_404,
                        R.string.pim_error_text_for_404,
                        R.drawable.ic_404_error_icon_pim
                    )
                }
                Status.LOADING -> {
                    binding.pimPaginationView.showLoading()
                }
            }
        }

        // Has the same 404 and loading handling as the main page stream.
        observeNonNull(viewModel.initialCatalog) { response ->
            when (response.status) {
                Status.SUCCESS -> response.data?.let { responseData ->
                    if (responseData.items.isEmpty() && !viewModel.isLoaded) {
                        // Initial catalog is empty: reset paging and load the main page instead
                        viewModel.loadedCount = 0
                        viewModel.items = ArrayList()
                        viewModel.isLoaded = false
                        viewModel.setHasCategories(false)
                        viewModel.reloadMainPage()
                    } else if (responseData.items.isNotEmpty()) {
                        // Unlike the main page, items go through getListToAdapter first and get no
                        // gap item.
                        viewModel.loadItems(binding.pimPaginationView, responseData.getListToAdapter())
                        updateEmptyState(false)
                    }
                }
                Status.ERROR -> if (response.code != 404) binding.pimPaginationView.finishLoading() else {
                    binding.pimPaginationView.showError(
                        R.string.pim_error_title_for_404,
                        R.string.pim_error_text_for_404,
                        R.drawable.ic_404_error_icon_pim
                    )
                }
                Status.LOADING -> {
                    binding.pimPaginationView.showLoading()
                }
            }
        }
    }

    private fun refreshCatalogView() {
        clearCatalogToolbars()
        // With no settings yet, disabledSale is treated as false, and emptiness is read from the
        // view model's current items.
        updateToolbar(viewModel.settings.value?.disabledSale ?: false, viewModel.items.isEmpty())
        updateFavoriteButton()
    }

    private fun updateFavoriteButton() {
        // Does nothing while there is no current store. The else branch hides the button but
        // leaves the divider as it is.
        SessionManager.storeTemp?.let { responseData ->
            if (responseData.catalog.favorite > 0) {
                binding.pimButtonCatalogFavorite.visibility = View.VISIBLE
                binding.pimDivider55.show()
            } else {
                binding.pimButtonCatalogFavorite.visibility = View.GONE
            }
        }
    }


    private fun updateEmptyState(forceShowEmpty: Boolean) {
        // If settings have not arrived yet, the toolbar is not touched.
        viewModel.settings.value?.let { settings ->
            updateToolbar(settings.disabledSale, forceShowEmpty)
        }
        // Only the forced empty case stops the loader here.
        if (forceShowEmpty) binding.pimPaginationView.finishLoading()
    }

    /**
     * Picks one of three layouts. Disabled sale with an empty catalog shows no icons and sets no
     * listener. Sale not disabled, for example (false, false), shows cart on the left and search
     * on the right. Disabled sale with items, (true, false), shows only search on the left.
     */
    fun updateToolbar(disabledSale: Boolean = false, isEmpty: Boolean) {
        val title = getString(R.string.pim_catalog_title)
        val cartIcon = ToolbarIcons.cartIcon
        var rightBtn: Int? = ToolbarIcons.searchIcon
        val cartListener = object : CustomToolbar.Listener {
            override fun onFirstIconClick(view: View) {
                super.onFirstIconClick(view)
                NavigationUtil.getInstance().goToCart()
            }

            override fun onSecondIconClick() {
                super.onSecondIconClick()
                NavigationUtil.getInstance().goToCatalogSearchHints()
            }
        }
        var leftBtn: Int? = null
        val listener: CustomToolbar.Listener?
        if (disabledSale && isEmpty) {
            rightBtn = null
            listener = null
        } else if ((!disabledSale && isEmpty) || !disabledSale || isEmpty) {
            leftBtn = cartIcon
            listener = cartListener
        } else {
            // Only the search button is shown on the left
            leftBtn = ToolbarIcons.searchIcon
            listener = object : CustomToolbar.Listener {
                override fun onFirstIconClick(view: View) {
                    super.onFirstIconClick(view)
                    NavigationUtil.getInstance().goToCatalogSearchHints()
                }

                // Info clicks are ignored in this layout.
                override fun onInfoClick(infoId: String) {
                }
            }
            rightBtn = null
        }

        getToolbar().applyState(
            "CATALOG_TOOLBAR",
            ToolbarState(
                title = title, firstIcon = leftBtn, secondIcon = rightBtn,
                listener = listener,
                infoId = null, isSearchSet = false,
            )
        )
    }

    override fun bindView(rootView: View) {
        // Sets up the empty-state screen before any data arrives.
        binding.pimPaginationView.showEmptyState(
            R.string.pim_empty_catalog_title,
            R.string.pim_empty_catalog_caption,
            R.drawable.ic_empty_search_icon_pim
        )
        binding.pimPaginationView.listener = this




        // Falls back to a default StoreModel when no store is held in the session.
        binding.pimPaginationView.adapter = MainPageAdapter(
            SessionManager.storeTemp ?: StoreModel(),
            object : MainPageAdapter.AdapterListener {
                override fun onCategoryAll(category: CatalogModel) {
                    // Categories with subcategories open the subcategory list. Any other category
                    // clears the catalog toolbars and opens its item list directly.
                    if (category.withSubcategories)
                        NavigationUtil.getInstance().goToCatalogSubcategories(null, category.name,
                            category.categoryId)
                    else {
                        clearCatalogToolbars()
                        NavigationUtil.getInstance().goToCatalogItems(null, category.name,
                            category.categoryId, false
                        )
                    }
                }

                override fun onItemClick(product: RecommendedProduct, bitmap: Bitmap?) {
                    // With no current store, the default StoreModel's id is used, as for the adapter.
                    NavigationUtil.getInstance().goToProduct(productId = product.productId,
                        storeId = (SessionManager.storeTemp ?: StoreModel()).generalInfo.storeId)

                }
            })
        binding.pimButtonCatalogFavorite.setDebouncedClickListener {
            clearCatalogToolbars()
            // Opens the item list in favourites mode, with an empty category id and the flag set
            // to true.
            NavigationUtil.getInstance().goToCatalogItems(
                null,
                getString(R.string.pim_common_search_onFavorite),
                "",
                true
            )
        }
        binding.pimButtonCatalogSale.setDebouncedClickListener {
            // Uses the fixed category id "sale" for the sales subcategory screen.
            NavigationUtil.getInstance().goToCatalogSubcategories(
                null,
                getString(R.string.pim_sales_title),
                "sale"
            )
        }
        SessionManager.storeTemp?.let { responseData ->
            if (responseData.catalog.sale != 0) {
                binding.pimButtonCatalogSale.visibility = View.VISIBLE
                binding.pimDivider55.show()
            } else {
                binding.pimButtonCatalogSale.visibility = View.GONE
            }
        }

        // Passes disabledSale as false and isEmpty as true, so the cart-plus-search layout appears
        // until settings arrive.
        updateToolbar(isEmpty = true)
    }

    fun refreshGrid() {
        // Called from outside the fragment, and fails if the view has already been destroyed.
        binding.pimPaginationView.refreshGridItems()
    }

    override fun onRefresh() {
        // Restores the empty-state screen before reset clears the view model's data.
        binding.pimPaginationView.showEmptyState(
            R.string.pim_empty_catalog_title,
            R.string.pim_empty_catalog_caption,
            R.drawable.ic_empty_search_icon_pim
        )
        viewModel.reset()
    }

    override fun onLoadMore() {
        // Makes the same resetLoaded call as the settings observer.
        viewModel.resetLoaded()
    }

    companion object
}
