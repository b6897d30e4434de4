/*
 * Shows a paged grid of catalog products for one category, or the user's favorites when the
 * favorite argument is set. bindView wires the pagination view, adapter, sort button and a
 * placeholder toolbar, then hands the favorite flag and category to CatalogItemsViewModel.
 * onBindLiveData turns each product result into loading, list and empty-state changes plus a
 * toolbar title with the total count. The pagination view calls back onLoadMore and onRefresh,
 * which route to the view model. The binding exists only between onCreateView and onDestroyView,
 * and the lateinit view models must be set by setupViewModel before any of these paths touch them.
 */
package com.dev.pimmer.ui.catalogItems

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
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
import app.binding.CatalogListBinding
import app.registry.ServiceRegistry
import app.session.SessionManager
import extensions.hide
import extensions.show
import extensions.observeNonNull
import icons.ToolbarIcons
import factory.ViewModelFactory
import java.io.IOException

class CatalogItemsFragment : BaseFragment(R.layout.fragment_catalog_list_pim),
    PimPaginationView.PaginationListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: CatalogListBinding? = null
    private lateinit var viewModel: CatalogItemsViewModel
    private lateinit var mainViewModel: MainViewModel
    /**
     * Throws NullPointerException if used outside the onCreateView–onDestroyView window.
     */
    private val requireBinding get() = binding!!

    /**
     * Lives on the fragment instance, not the view, so after the view is recreated onViewReady
     * only redraws the grid instead of starting a fresh load.
     */
    private var dataLoaded = false

    /**
     * Null when there are no arguments or the key is absent; callers fall back to an empty title.
     */
    private val categoryName: String?
        get() = arguments?.getString("bundle_categoryName")

    /**
     * In favorite mode, replaces the generic empty state with the favorites one. A null or
     * non-positive stored favorite count means nothing will arrive, so loading is finished as
     * empty right away and the search cover is hidden. For example, a missing catalog gives 0, so
     * the title shows a count of 0 with the favorites label.
     */
    private fun refreshFavoriteState() {
        if (isFavorite) {
            requireBinding.pimPaginationView.showEmptyState(
                R.string.noFavItemsTitle,
                R.string.noFavItemsCaption,
                null,
            )
            if ((SessionManager.storeTemp?.catalog?.favorite ?: 0) <= 0) {
                requireBinding.pimPaginationView.finishLoading(true)
                requireBinding.pimSearchCategoryComponentCover.hide()
            }
            // An empty name makes updateToolbarTitle substitute the favorites label.
            updateToolbarTitle(title = SessionManager.storeTemp?.catalog?.favorite ?: 0, "")
        }
    }

    override fun bindView(view: View) {
        requireBinding.pimSearchCategoryComponentCover.hide()
        requireBinding.pimPaginationView.showEmptyState(
            R.string.pim_empty_catalog_title,
            R.string.pim_empty_catalog_caption,
            R.drawable.ic_empty_search_icon_pim,
        )
        requireBinding.pimPaginationView.listener = this
        // Requires SessionManager.storeTemp to be set; the !! throws otherwise. Product taps use
        // the same store's id for navigation.
        requireBinding.pimPaginationView.adapter =
            MainPageAdapter(
                SessionManager.storeTemp!!,
                object : MainPageAdapter.AdapterListener {
                    override fun onItemClick(product: RecommendedProduct, bitmap: Bitmap?) {
                        NavigationUtil.getInstance()
                            .goToProduct(product.productId, SessionManager.storeTemp!!.generalInfo.storeId)
                    }
                },
            )

        // Placeholder title with shimmer; updateToolbarTitle replaces it once a result carries the
        // total.
        getToolbar().applyState(
            "CATALOG_ITEMS_TOOLBAR",
            ToolbarState(
                firstIcon = null,
                backPairTitle = Pair(categoryName ?: "", ""),
                backPairTitleShimmer = true,
            ),
        )

        // Opens the filter only when a category id exists, passing the view model's current total
        // as the starting count.
        requireBinding.searchCategory.setOnSortClicked {
            getCategoryId()?.let {
                NavigationUtil.getInstance()
                    .goToFilter(
                        isCatalog = true,
                        categoryId = it,
                        initialTotal = viewModel.totalCount,
                        query = "",
                    )
            }
        }
        requireBinding.searchCategory.showSmallGap()
        viewModel.setOnlyFlag(isFavorite)
        getCategoryId()?.let { viewModel.setCategory(it) }
        // Runs after the generic empty state above, so favorite mode overrides it.
        refreshFavoriteState()
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()
        // Only a true result changes anything: the sort button ends up active, the adapter is
        // refreshed and onRefresh reloads from the start. A false or null value leaves the screen
        // as it is.
        viewModelNavigation.take(FilterFragmentResult.UPDATE.key)?.let { isReset ->
            if (isReset == true) {
                requireBinding.searchCategory.setSortActive(false)
            }
            if (isReset == true) {
                requireBinding.searchCategory.setSortActive(true)
                requireBinding.pimPaginationView.adapter?.refresh()
                onRefresh()
            }
        }
    }

    @Throws(IOException::class)
    override fun onViewReady(view: View) {
        super.onViewReady(view)

        // The first call starts loading through resetLoaded; later calls, after the view was
        // rebuilt, only redraw the existing items.
        if (!dataLoaded) {
            dataLoaded = true
            viewModel.resetLoaded()
        } else {
            requireBinding.pimPaginationView.refreshGridItems()
        }
    }

    override fun onBindLiveData() {
        super.onBindLiveData()

        observeNonNull(viewModel.products) {
            when (it.status) {
                Status.LOADING -> {
                    requireBinding.pimPaginationView.showLoading()
                    // The cover is hidden only while no items are held, so loading a further page
                    // keeps the current list's cover visible.
                    if (viewModel.items.isEmpty()) {
                        requireBinding.pimSearchCategoryComponentCover.hide()
                    }
                }

                Status.SUCCESS -> {
                    requireBinding.pimSearchCategoryComponentCover.show()
                    it.data?.let { item ->
                        if ((item.items.isEmpty() && !viewModel.isLoaded)) {
                            requireBinding.pimPaginationView.finishLoading(true)
                            updateToolbarTitle(
                                item.total,
                                item.category?.name ?: "",
                            )
                        } else if (item.items.isNotEmpty()) {
                            viewModel.loadItems(requireBinding.pimPaginationView, item.items)
                            updateToolbarTitle(
                                item.total,
                                item.category?.name ?: "",
                            )
                        }
                        // Runs on every successful page, even an empty one. Age checking uses 0
                        // when the category has no minimum age.
                        handleRemovedFavorite()
                        checkUserAge(item.category?.minimumAge ?: 0)
                    }
                }
                // Unlike the empty cases, loading is finished without the empty flag.
                Status.ERROR -> requireBinding.pimPaginationView.finishLoading()

                else -> {}
            }
        }

        observeNonNull(viewModel.filterVisible) {
            requireBinding.searchCategory.setSortActive(it)
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect { }
        }
    }

    /**
     * Only in favorite mode, and only when the temp data service reports a removed favorite. If
     * that removal empties the list, the favorites empty state is shown, loading is closed and the
     * title count drops to 0.
     */
    fun handleRemovedFavorite() {
        if (isFavorite) {
            ServiceRegistry.getTempDataInterface()?.removedFav()?.let {
                viewModel.removeProduct(requireBinding.pimPaginationView, it)

                if (viewModel.items.isEmpty()) {
                    requireBinding.pimPaginationView.showEmptyState(
                        R.string.noFavItemsTitle,
                        R.string.noFavItemsCaption,
                        null,
                    )
                    requireBinding.pimPaginationView.finishLoading(true)
                    requireBinding.pimSearchCategoryComponentCover.hide()
                    updateToolbarTitle(title = 0, "")
                }
            }
        }
    }

    /**
     * Bundle.getBoolean yields false for a missing key, and missing arguments also give false.
     */
    val isFavorite get() = arguments?.getBoolean("bundle_isFavorite") ?: false

    /**
     * Picks one of four toolbar layouts from the disabledSale and isFavorite flags. With sales
     * disabled there is no cart icon, and only the non-favorite screen gets share as its first
     * icon, when PimConfig allows it. With sales enabled, cart is the first icon and the
     * non-favorite screen adds share as the second. Every layout formats title into the
     * amount-items string.
     */
    fun updateToolbarTitle(
        title: Int,
        categoryName: String,
    ) {
        // Shadows the parameter so it can be reassigned; an empty name becomes the favorites label
        // in favorite mode, or stays empty otherwise.
        var categoryName = categoryName
        if (categoryName.isEmpty()) {
            categoryName = if (isFavorite) {
                getString(R.string.pim_common_search_onFavorite)
            } else {
                ""
            }
        }

        // A missing store or settings counts as sales enabled.
        val disabledSale = SessionManager.storeTemp?.settings?.disabledSale ?: false

        if (disabledSale) {
            if (isFavorite) {
                getToolbar().applyState(
                    "CATALOG_ITEMS_TOOLBAR",
                    ToolbarState(
                        backPairTitle = Pair(
                            categoryName,
                            getString(R.string.pim_catalog_items_title_amount_items, title.toString()),
                        ),
                    ),
                )
            } else {
                getToolbar().applyState(
                    "CATALOG_ITEMS_TOOLBAR",
                    ToolbarState(
                        firstIcon = if (PimConfig.showShareButtons()) R.drawable.ic_share_new_pim else null,
                        listener = object : CustomToolbar.Listener {
                            override fun onFirstIconClick(view: View) {
                                super.onFirstIconClick(view)
                                // Shares whatever intent the view model builds, wrapped in a
                                // system chooser.
                                startActivity(
                                    Intent.createChooser(
                                        viewModel.createShareIntent(),
                                        getString(R.string.pim_share_product),
                                    ),
                                )
                            }
                        },
                        backPairTitle = Pair(
                            categoryName,
                            getString(R.string.pim_catalog_items_title_amount_items, title.toString()),
                        ),
                    ),
                )
            }
        } else {
            if (isFavorite) {
                getToolbar().applyState(
                    "CATALOG_ITEMS_TOOLBAR",
                    ToolbarState(
                        firstIcon = ToolbarIcons.cartIcon,
                        listener = object : CustomToolbar.Listener {
                            override fun onFirstIconClick(view: View) {
                                super.onFirstIconClick(view)
                                NavigationUtil.getInstance().goToCart()
                            }
                        },
                        backPairTitle = Pair(
                            categoryName,
                            getString(R.string.pim_catalog_items_title_amount_items, title.toString()),
                        ),
                    ),
                )
            } else {
                getToolbar().applyState(
                    "CATALOG_ITEMS_TOOLBAR",
                    ToolbarState(
                        firstIcon = ToolbarIcons.cartIcon,
                        secondIcon = if (PimConfig.showShareButtons()) R.drawable.ic_share_new_pim else null,
                        listener = object : CustomToolbar.Listener {
                            override fun onFirstIconClick(view: View) {
                                super.onFirstIconClick(view)
                                NavigationUtil.getInstance().goToCart()
                            }

                            override fun onSecondIconClick() {
                                super.onSecondIconClick()
                                startActivity(
                                    Intent.createChooser(
                                        viewModel.createShareIntent(),
                                        getString(R.string.pim_share_product),
                                    ),
                                )
                            }
                        },
                        backPairTitle = Pair(
                            categoryName,
                            getString(R.string.pim_catalog_items_title_amount_items, title.toString()),
                        ),
                    ),
                )
            }
        }
    }

    fun refreshPagination() {
        requireBinding.pimPaginationView.refreshGridItems()
    }

    /**
     * Restores the same shimmering placeholder as bindView, re-sends the favorite flag and resets
     * the view model, so the next result starts a new list.
     */
    override fun onRefresh() {
        getToolbar().applyState(
            "CATALOG_ITEMS_TOOLBAR",
            ToolbarState(
                firstIcon = null,
                backPairTitle = Pair(categoryName ?: "", ""),
                backPairTitleShimmer = true,
            ),
        )
        viewModel.setOnlyFlag(isFavorite)
        viewModel.reset()
    }

    /**
     * The preload offset handed to the pagination view equals the view model's page size.
     */
    override fun getPreloadOffset() = viewModel.pageSize

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root.
        binding = CatalogListBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Cleared before super so no view reference outlives the view.
        binding = null
        super.onDestroyView()
    }

    override fun onLoadMore() {
        // Loading more uses the same view model call as the first load in onViewReady.
        viewModel.resetLoaded()
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // The catalog view model is scoped to this fragment, while MainViewModel is scoped to the
        // activity and so is shared with other screens in it.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(),
        ).get(CatalogItemsViewModel::class.java)
        mainViewModel = ViewModelProviders.of(
            requireActivity(),
            ViewModelFactory(),
        ).get(MainViewModel::class.java)
    }
}
