/*
 * Shows one catalog category in a paginated grid, either as a "main page" layout or as a plain
 * catalog list. The first initializeView loads the store settings. The settings observer then asks
 * the view model for the main page or the initial catalog of the category. The two response
 * observers pass the resulting lists to the pagination view through viewModel.loadItems.
 * Pagination callbacks reset or continue the loading, and the toolbar is rebuilt once settings
 * exist.
 */
package com.dev.pimmer.ui.catalogSubcategories

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.binding.SubcatalogBinding
import app.session.SessionManager
import icons.ToolbarIcons
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.models.MainPageCatalogList
import com.dev.pimmer.models.MainPageHeader
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.MainViewModel
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.MainPageAdapter
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import extensions.observeNonNull
import com.google.gson.Gson
import factory.ViewModelFactory

class CatalogSubcategoriesFragment :
    BaseFragment(R.layout.fragment_subcatalog_pim),
    PimPaginationView.PaginationListener {

    /**
     * This is a fragment field, so it outlives view recreation. Only the first initializeView
     * loads settings, and later ones just refresh the grid.
     */
    private var initialLoadDone = false

    /**
     * Non-null only between onCreateView and onDestroyView. requireBinding throws outside that
     * window.
     */
    private var binding: SubcatalogBinding? = null

    private lateinit var viewModel: CatalogSubcategoriesViewModel
    private lateinit var mainViewModel: MainViewModel

    private val requireBinding get() = binding!!

    val categoryName: String?
        get() = arguments?.getString(BUNDLE_CATEGORY_NAME)

    companion object {
        const val BUNDLE_CATEGORY_NAME = "bundle_categoryName"
    }


    /**
     * Before settings arrive, the title is the category argument or empty. Once they exist the
     * title is blank, and the cart icon is added only when sale is not disabled. It runs from
     * bindView and again from the settings observer.
     */
    private fun refreshToolbar() {
        val settings = viewModel.getSettings().value
        if (settings != null) {
            getToolbar().applyState(
                name = "CATALOG_SUBCATEGORIES_TOOLBAR",
                state = if (settings.disabledSale) {
                    ToolbarState(
                        title = " ",
                    )
                } else {
                    ToolbarState(
                        title = " ",
                        firstIcon = ToolbarIcons.cartIcon,
                        listener = ToolbarListener()
                    )
                }
            )
        } else {
            getToolbar().applyState(
                name = "CATALOG_SUBCATEGORIES_TOOLBAR",
                state = ToolbarState(title = categoryName.orEmpty())
            )
        }
    }

    override fun bindView(view: View) {
        // The empty state is set before any data arrives, so an empty result needs no extra
        // handling here.
        requireBinding.pimPaginationView.showEmptyState(
            title = R.string.pim_empty_catalog_title,
            subtitle = R.string.pim_empty_catalog_caption,
            icon = R.drawable.ic_empty_search_icon_pim
        )
        requireBinding.pimPaginationView.listener = this
        // SessionManager.storeTemp must already be set when the view binds, and also when a
        // product is clicked.
        requireBinding.pimPaginationView.adapter = MainPageAdapter(
            initialStore = SessionManager.storeTemp!!,
            listener = object : MainPageAdapter.AdapterListener {
                override fun onItemClick(product: RecommendedProduct, bitmap: Bitmap?) {
                    NavigationUtil.getInstance()
                        .goToProduct(product.productId, SessionManager.storeTemp!!.generalInfo.storeId)
                }

                override fun openCategoryList() {
                    onScrollToTop()
                }

                // A category with subcategories opens another instance of this screen, and one
                // without opens the item list.
                override fun onCategoryAll(category: CatalogModel) {
                    if (category.withSubcategories) {
                        NavigationUtil.getInstance().goToCatalogSubcategories(
                            storeId = null,
                            categoryName = category.name,
                            categoryId = category.categoryId
                        )
                    } else {
                        NavigationUtil.getInstance().goToCatalogItems(
                            storeId = null,
                            categoryName = category.name,
                            categoryId = category.categoryId,
                            false
                        )
                    }
                }
            }
        )
        refreshToolbar()
    }

    override fun setupViewModel() {
        super.setupViewModel()
        val viewModelFactory = ViewModelFactory()
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(
            CatalogSubcategoriesViewModel::class.java
        )
        mainViewModel = ViewModelProviders.of(
            requireActivity(),
            ViewModelFactory()
        ).get(MainViewModel::class.java)
    }

    override fun initializeView(view: View) {
        super.initializeView(view)
        // A recreated view only redraws the grid and does not request settings again.
        if (!initialLoadDone) {
            initialLoadDone = true
            viewModel.loadStoreSettings()
        } else {
            requireBinding.pimPaginationView.refreshGridItems()
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        observeNonNull(viewLifecycleOwner, viewModel.getMainPage()) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    val data = response.data ?: return@observeNonNull
                    // The title falls back in order: the category name from the response, then the
                    // fragment argument, then an empty string.
                    val name = data.category?.name ?: if (!categoryName.isNullOrEmpty()) categoryName else ""
                    getToolbar().binding.pimTitleTV.text = name
                    // This is true only when loadedCount equals pageSize, for example 20 and 20,
                    // and it is passed to getListToAdapter.
                    val insertRootSubcategories = viewModel.loadedCount == viewModel.pageSize
                    val list = data.getListToAdapter(insertRootSubcategories)
                    // An empty list before isLoaded just stops the loader. An empty list after
                    // isLoaded falls through and changes nothing.
                    if (list.isEmpty() && !viewModel.isLoaded) {
                        requireBinding.pimPaginationView.finishLoading()
                        return@observeNonNull
                    }
                    if (list.isNotEmpty()) {
                        val paginationView = requireBinding.pimPaginationView
                        val productsList = list
                        viewModel.loadItems(paginationView, productsList)
                        // The age check runs only when items were added. A missing minimumAge
                        // counts as 0.
                        checkUserAge(data.category?.minimumAge ?: 0)
                    }
                }
                Status.ERROR -> {
                    // Only 404 shows an error screen; other errors just stop the loader.
                    if (response.code != null && response.code == 404) {
                        requireBinding.pimPaginationView.showError(
                            R.string.pim_error_title_for_404,
                            R.string.pim_error_text_for_404,
                            R.drawable.ic_404_error_icon_pim
                        )
                    } else requireBinding.pimPaginationView.finishLoading()
                }
                Status.LOADING -> requireBinding.pimPaginationView.showLoading()
                else -> {}
            }
        }

        observeNonNull(viewLifecycleOwner, viewModel.getInitialCatalog()) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    val data = response.data ?: return@observeNonNull
                    val name = data.category?.name ?: if (!categoryName.isNullOrEmpty()) categoryName else ""
                    getToolbar().binding.pimTitleTV.text = name
                    // Items load unless viewCategories is exactly true, which includes a missing
                    // store or missing settings. An empty catalog switches to the main page for
                    // the same category instead.
                    if (SessionManager.storeTemp?.settings?.viewCategories != true) {
                        val list = data.getListToAdapter()
                        if (list.isEmpty()) {
                            viewModel.setMainPageEnabled(true)
                            getCategoryId()?.let { viewModel.setCategoryForMainPage(it) }
                        } else {
                            viewModel.loadItems(requireBinding.pimPaginationView, list)
                        }
                    }
                    // Unlike the main page observer, the age check runs here even when the list is
                    // empty.
                    checkUserAge(data.category?.minimumAge ?: 0)
                }
                Status.ERROR -> {
                    if (response.code != null && response.code == 404) {
                        requireBinding.pimPaginationView.showError(
                            R.string.pim_error_title_for_404,
                            R.string.pim_error_text_for_404,
                            R.drawable.ic_404_error_icon_pim
                        )
                    } else requireBinding.pimPaginationView.finishLoading()
                }
                // In both response observers, LOADING shows the loader, and any other status is
                // ignored.
                Status.LOADING -> requireBinding.pimPaginationView.showLoading()
                else -> {}
            }
        }

        // The store settings decide whether the category is shown as a main page or as a plain catalog
        observeNonNull(viewLifecycleOwner, viewModel.getSettings()) { settings ->
            if (settings.viewCategories) {
                viewModel.setMainPageEnabled(true)
                // If getCategoryId returns null, nothing is requested and the grid keeps its empty
                // state.
                getCategoryId()?.let { viewModel.setCategoryForMainPage(it) }
            } else {
                // The initial catalog result may itself switch to the main page when it comes back
                // empty.
                getCategoryId()?.let { viewModel.setCategoryForInitialCatalog(it) }
            }
            // The toolbar is rebuilt here because the cart icon depends on settings.disabledSale,
            // which is first known at this point.
            refreshToolbar()
        }
    }

    fun refreshList() {
        requireBinding.pimPaginationView.refreshGridItems()
    }

    override fun onScrollToTop() {
        // This works only when the first loaded item is a category list. Each of its categories
        // becomes a header, and the headers are passed as JSON to the all-categories screen.
        if (viewModel.items[0] !is MainPageCatalogList) return
        val models = (viewModel.items[0] as MainPageCatalogList).items
        val headers = ArrayList<MainPageHeader>()
        for (model in models) {
            headers.add(MainPageHeader(model.name, model.categoryId, model.withSubcategories, model))
        }
        val json = Gson().toJson(headers)
        NavigationUtil.getInstance().openAllCategories(json)
    }

    override fun onRefresh() {
        // A pull-to-refresh restores the empty state first, then lets the view model reset its
        // loading.
        requireBinding.pimPaginationView.showEmptyState(
            title = R.string.pim_empty_catalog_title,
            subtitle = R.string.pim_empty_catalog_caption,
            icon = R.drawable.ic_empty_search_icon_pim
        )
        viewModel.reset()
    }

    override fun onLoadMore() {
        viewModel.resetLoaded()
    }

    /**
     * Preloading starts one page size before the end of the list.
     */
    override fun getPreloadOffset(): Int = viewModel.pageSize

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is reused if one exists. After onDestroyView it is null, so a fresh one is
        // inflated.
        if (binding == null) {
            binding = SubcatalogBinding.inflate(inflater, container, false)
        }
        return requireBinding.root
    }

    override fun onDestroyView() {
        // The binding is cleared so that it holds no reference to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }
}
