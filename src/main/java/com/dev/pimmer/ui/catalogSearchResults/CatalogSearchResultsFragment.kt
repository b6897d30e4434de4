/*
 * Shows search results, or sales results when the isSales argument is set, as a paginated product
 * grid. A category strip sits above the grid, and the toolbar's title, item count and icons follow
 * the loaded data. bindView wires the pagination view, the adapter and the category and sort
 * callbacks, and initializeView starts the first combined search-and-categories load.
 * onPostInitialize observes the view model's hasFilters, catalogs and searchData streams and
 * pushes each status into the views. When the filter screen returns an UPDATE result,
 * onResumeRefresh runs a new search. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.dev.pimmer.ui.catalogSearchResults

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.binding.CatalogListBinding
import app.session.SessionManager
import icons.ToolbarIcons
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.MainViewModel
import com.dev.pimmer.ui.filter.FilterFragmentResult
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.MainPageAdapter
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import extensions.hide
import extensions.observeNonNull
import extensions.show
import factory.ViewModelFactory

class CatalogSearchResultsFragment : BaseFragment(R.layout.fragment_catalog_list_pim),
    PimPaginationView.PaginationListener {

    /**
     * Set to null in onDestroyView so the fragment does not hold the destroyed view hierarchy;
     * bind throws if it is read while this is null.
     */
    private var binding: CatalogListBinding? = null
    private val bind get() = binding!!

    private lateinit var viewModel: CatalogSearchResultsViewModel
    private lateinit var mainViewModel: MainViewModel
    /**
     * Kept on the fragment rather than the view, so a recreated view (for example after returning
     * from the back stack) refreshes the grid instead of searching again.
     */
    private var hasLoaded = false
    
    /**
     * Used while data is loading, so the subtitle is empty and the title shimmer flag is on until
     * a response supplies the item count.
     */
    private fun updateTitle() {
        val title =  if (isSales) {
            getString(R.string.pim_sales_title)
        } else {
            query
        }

        updateToolbar(Pair(title, ""), "", false, true)
    }

    /**
     * disabledSale picks the first icon: the sort icon opening the filter screen, or the cart
     * icon. Both branches add the share icon only when PimConfig.showShareButtons() is true. The
     * query is saved to the view model on every toolbar update, not only after a search.
     */
    fun updateToolbar(title: Pair<String?, String?>, searchUrl: String, disabledSale: Boolean, titleIsEmpty: Boolean) {
        val toolbarState = ToolbarState().apply {
            listener = SearchResultsToolbarListener()
            backPairTitle = title
            backPairTitleShimmer = titleIsEmpty
        }

        toolbarState.listener = if (disabledSale) {
            toolbarState.firstIcon = R.drawable.ic_sort_pim
            toolbarState.secondIcon = if (PimConfig.showShareButtons()) R.drawable.ic_share_new_pim else null
            object: CustomToolbar.Listener {
                override fun onFirstIconClick(view: View) {
                    super.onFirstIconClick(view)
                    // The filter screen gets the current total count and query; its outcome comes
                    // back through onResumeRefresh.
                    NavigationUtil.getInstance().goToFilter(
                        false,
                        "",
                        viewModel.totalCount,
                        query
                    )
                }

                override fun onSecondIconClick() {
                    super.onSecondIconClick()
                    // Shares the searchUrl captured when this toolbar state was built, so a later
                    // search does not change what an existing state shares.
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, "")
                        putExtra(Intent.EXTRA_TEXT, searchUrl)
                    }
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.pim_share_product)))
                }
            }
        } else {
            toolbarState.firstIcon = ToolbarIcons.cartIcon
            toolbarState.secondIcon = if (PimConfig.showShareButtons()) R.drawable.ic_share_new_pim else null
            object: CustomToolbar.Listener {

                override fun onFirstIconClick(view: View) {
                    super.onFirstIconClick(view)
                    NavigationUtil.getInstance().goToCart()
                }
                override fun onSecondIconClick() {
                    super.onSecondIconClick()
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, "")
                        putExtra(Intent.EXTRA_TEXT, searchUrl)
                    }
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.pim_share_product)))
                }
            }
        }
        viewModel.saveQuery(query)

        // The state is applied under a fixed key for this screen.
        getToolbar().applyState("CATALOG_SEARCH_RESULT", toolbarState)
    }

    override fun bindView(view: View) {

        // The category cover stays hidden until the catalogs load successfully.
        bind.pimSearchCategoryComponentCover.hide()
        bind.pimPaginationView.showEmptyState(R.string.pim_search_empty_title, R.string.pim_search_empty_caption, R.drawable.ic_empty_search_icon_pim)
        bind.pimPaginationView.listener = this@CatalogSearchResultsFragment

        // Throws if SessionManager has no storeTemp when the view is bound.
        bind.pimPaginationView.adapter = MainPageAdapter(
            SessionManager.storeTemp!!,
            SearchResultsAdapterListener()
        )

        bind.searchCategory.setOnSortClicked {
            NavigationUtil.getInstance().goToFilter(
                false,
                "",
                viewModel.totalCount,
                query
            )
        }

        // A null model means no category is chosen, so the search runs with an empty category id;
        // isSales is always sent as 1 or 0.
        bind.searchCategory.setOnCatalogClicked { model ->
            bind.pimPaginationView.adapter?.refresh()
            updateTitle()
            if (model != null) {
                viewModel.search(query, model.categoryId, if (isSales) 1 else 0)
            } else {
                viewModel.search(query, "", if(isSales) 1 else 0)
            }
        }
        bind.searchCategory.showLargeGap()
        updateTitle()
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()
        // take consumes the result, so it is handled once. The sort indicator is cleared first and
        // set again only when the result is Boolean true; for example, a false result leaves
        // sorting inactive and starts no search.
        viewModelNavigation.take(FilterFragmentResult.UPDATE.key)?.let {
            bind.searchCategory.setSortActive(false)
            if (it as? Boolean == true) {
                bind.searchCategory.setSortActive(true)
                bind.pimPaginationView.adapter?.refresh()
                bind.pimPaginationView.showLoading()
                viewModel.search(query, "", if(isSales) 1 else 0)
            }
        }
    }

    override fun initializeView(view: View) {
        super.initializeView(view)

        // On the first call this loads search results and categories together; on later calls for
        // the same fragment instance it only refreshes the existing grid.
        if (!hasLoaded) {
            hasLoaded = true
            viewModel.searchAndLoadCategories(query, if (isSales) 1 else 0)
        } else {
            bind.pimPaginationView.refreshGridItems()
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        observeNonNull(viewModel.hasFilters) {
            bind.searchCategory.setSortActive(it)
        }

        observeNonNull(viewModel.catalogs) {
            when (it.status) {
                Status.SUCCESS -> {
                    // A success with null data is ignored and leaves the views unchanged.
                    val data = it.data ?: return@observeNonNull

                    bind.pimSearchCategoryComponentCover.show()

                    bind.searchCategory.submitCatalogs(data.categories)

                    val title =  if (isSales) {
                        getString(R.string.pim_sales_title)
                    } else {
                        query
                    }

                    // The subtitle is the formatted item count; for example, a total of 37 passes
                    // "37" into the amount string.
                    val toolbarTitle = Pair(title, getString(R.string.pim_catalog_items_title_amount_items, data.products.total.toString()))

                    // The store is fetched asynchronously, so the toolbar icons are set only once
                    // the store's disabledSale setting is known.
                    viewModel.getStore { store ->
                        updateToolbar(toolbarTitle, data.searchUrl, store.settings.disabledSale, false)
                    }

                    // With zero results the loading state ends and the category cover is hidden
                    // again.
                    if (data.products.total == 0) {
                        bind.pimPaginationView.finishLoading()
                        bind.pimSearchCategoryComponentCover.hide()
                    }
                }
                Status.ERROR -> {
                    // Only a 404 shows the dedicated error view; any other error just ends the
                    // loading state.
                    if (it.code != null && it.code == 404) {
                        bind.pimPaginationView.showError(R.string.pim_error_title_for_404,  R.string.pim_error_text_for_404,
                            R.drawable.ic_404_error_icon_pim
                        )
                    } else {
                        bind.pimPaginationView.finishLoading()
                    }
                }
                Status.LOADING -> {
                    updateTitle()
                    bind.pimPaginationView.showLoading()
                }
            }
        }

        observeNonNull(viewModel.searchData) {
            when (it.status) {
                Status.SUCCESS -> {
                    val data = it.data ?: return@observeNonNull

                    // Only non-empty pages are passed to loadItems together with the pagination
                    // view.
                    if (data.products.items.isNotEmpty() || viewModel.isLoaded) {
                        if (data.products.items.isNotEmpty()) {
                            viewModel.loadItems(bind.pimPaginationView, data.products.items)
                        }
                    }

                    val title =  if (isSales) {
                        getString(R.string.pim_sales_title)
                    } else {
                        query
                    }

                    // The toolbar is rebuilt on each successful page using that response's total
                    // and searchUrl.
                    val toolbarTitle = Pair(title, getString(R.string.pim_catalog_items_title_amount_items, data.products.total.toString()))

                    viewModel.getStore { store ->
                        updateToolbar(toolbarTitle, data.searchUrl, store.settings.disabledSale, false)
                    }
                }
                Status.ERROR -> {
                    // Unlike the catalogs observer, a non-404 error here leaves the pagination
                    // view untouched.
                    if (it.code != null && it.code == 404) {
                        bind.pimPaginationView.showError(R.string.pim_error_title_for_404,  R.string.pim_error_text_for_404,
                            R.drawable.ic_404_error_icon_pim
                        )
                    }
                }
                Status.LOADING -> {
                    // The condition holds only when items is empty, so the full loading view
                    // appears for the first page and not while more pages load.
                    if (!viewModel.items.isNotEmpty() && viewModel.items.isEmpty()) {
                        bind.pimPaginationView.showLoading()
                    }
                }
            }
        }
    }

    /**
     * Falls back to an empty string when the argument is missing; isSales likewise defaults to
     * false.
     */
    val query: String
        get() = arguments?.getString("bundle_query") ?: ""

    val isSales: Boolean
        get() = arguments?.getBoolean("bundle_isSales") ?: false

    override fun onScrollToTop() {
        super.onScrollToTop()
    }

    fun refreshPagination() {
        bind.pimPaginationView.refreshGridItems()
    }

    /**
     * Restores the empty-state setup, clears the view model's state, then repeats the combined
     * search-and-categories load.
     */
    override fun onRefresh() {
        bind.pimPaginationView.showEmptyState(R.string.pim_search_empty_title, R.string.pim_search_empty_caption, R.drawable.ic_empty_search_icon_pim)
        viewModel.reset()
        viewModel.searchAndLoadCategories(query, if(isSales) 1 else 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created here, before bindView and the observers can use bind.
        binding = CatalogListBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Only clears the view model's loaded flag; no request is started from this method.
     */
    override fun onLoadMore() {
        viewModel.resetLoaded()
    }

    /**
     * The preload offset equals the page size, so the offset changes whenever the page size does.
     */
    override fun getPreloadOffset(): Int {
        return viewModel.pageSize
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // The search view model is scoped to this fragment, while MainViewModel is scoped to the
        // activity and shared with its other screens.
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(CatalogSearchResultsViewModel::class.java)
        mainViewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory()).get(MainViewModel::class.java)
    }

    /**
     * Clearing the toolbar search field navigates back.
     */
    class SearchResultsToolbarListener : CustomToolbar.Listener {
        override fun onSearchCleared() {
            super.onSearchCleared()
            NavigationUtil.getInstance().navigateBack()
        }
    }

    class SearchResultsAdapterListener : MainPageAdapter.AdapterListener {
        override fun onItemClick(product: RecommendedProduct, img: Bitmap?) {
            try {
                // Any exception, including a missing storeTemp, is caught and ignored, so the
                // click then does nothing.
                NavigationUtil.getInstance().goToProduct(product.productId, SessionManager.storeTemp!!.generalInfo.storeId)
            } catch (ignored: Exception) {

            }
        }
    }
}
