/*
 * Shows a store's main page as a paginated grid fed by MainPageAdapter, with a toolbar whose icons
 * change depending on whether sales are disabled. Store data flows from the activity-scoped
 * MainViewModel's storeLiveData into StoreViewModel.setStore. The storeData observer then rebinds
 * the toolbar and the empty state, while mainPage results reach the pagination view through
 * loadItems. The favorite state goes around a loop: toolbar click, addToFavClicked, the
 * addedToFavorites result, setFavorite, then favoriteData, which redraws the remembered bookmark
 * view. One-off events such as the sign-in prompt and pagination resets arrive through eventFlow,
 * collected while the view is started.
 */
package com.dev.pimmer.ui.store

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import icons.ToolbarIcons
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.models.Contact
import com.dev.pimmer.models.DataFStore
import com.dev.pimmer.models.GeneralInfo
import com.dev.pimmer.models.MainPage
import com.dev.pimmer.models.Promo
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.MainViewModel
import com.dev.pimmer.ui.dialogs.signin.SignInResults
import com.dev.pimmer.ui.dialogs.signin.SigninPromptNavigationDestination
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.MainPageAdapter
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import app.binding.StoreMainPageBinding
import extensions.*
import kotlinx.coroutines.flow.FlowCollector
import app.session.SessionManager
import factory.ViewModelFactory
import java.io.IOException
import network.NetworkUtils

/**
 * Acts as the PaginationListener of its own PimPaginationView, so refresh, load-more and
 * preload-offset requests come back to this fragment.
 */
class StoreFragmentMainPage : BaseFragment(R.layout.fragment_store_main_page_pim), PimPaginationView.PaginationListener {

    companion object

    /**
     * Both view models are lateinit; bindView, onPostInitialize and the listeners only work once
     * setupViewModel has assigned them.
     */
    private lateinit var viewModel: StoreViewModel
    private lateinit var mainViewModel: MainViewModel
    /**
     * Holds the binding only between onCreateView and onDestroyView; it is null outside that
     * window.
     */
    private var binding: StoreMainPageBinding? = null
    /**
     * Remembers which toolbar view currently shows the bookmark, so the favoriteData observer can
     * redraw just that view.
     */
    private var favoriteIcon: ImageView? = null
    /**
     * Becomes true on the first initializeView, which separates first setup from a later view of
     * the same fragment instance.
     */
    private var initialized = false

    /**
     * Does nothing while no view exists, so it is safe to call between onDestroyView and the next
     * onCreateView.
     */
    fun refreshStore() {
        if (binding != null) {
            requireBinding().pimPaginationView.refreshGridItems()
        }
    }

    /**
     * Built once per fragment instance from SessionManager.storeTemp, or from an empty StoreModel
     * when that is null, so it outlives view recreation. Its listener turns grid clicks into
     * navigation.
     */
    private val adapter: MainPageAdapter? = MainPageAdapter(SessionManager.storeTemp ?: StoreModel(), object :
        MainPageAdapter.AdapterListener {
        override fun onCategoryAll(category: CatalogModel) {
            // A category with subcategories opens the subcategory list; any other category opens
            // its item list directly.
            if (category.withSubcategories) {
                NavigationUtil.getInstance().goToCatalogSubcategories(
                    null,
                    category.name,
                    category.categoryId
                )
            } else {
                NavigationUtil.getInstance().goToCatalogItems(
                    null,
                    category.name,
                    category.categoryId,
                    false
                )
            }
        }

        // Needs SessionManager.storeTemp to be set at click time, because the store id for the
        // product screen is read from it.
        override fun onItemClick(item: RecommendedProduct, bitmap: Bitmap?) {
            NavigationUtil.getInstance().goToProduct(
                item.productId,
                SessionManager.storeTemp!!.generalInfo.storeId
            )
        }

        override fun openPromo(promo: Promo) {
            val store: StoreModel? = SessionManager.storeTemp
            // As with product clicks, the promo screen takes its store id from
            // SessionManager.storeTemp, which must be non-null here.
            NavigationUtil.getInstance().openPromo(store!!.generalInfo.storeId, promo, promo.promoId)
        }

        override fun openSearch() {
            NavigationUtil.getInstance().goToCatalogSearchHints()
        }
    })

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        // back press finishes the hosting activity
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }
        // Registering with this fragment as lifecycle owner keeps the callback active only while
        // the fragment is started, and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
        // Runs onResumeRefresh after any dialog closes, so a sign-in result left for this page is
        // acted on straight away.
        onDialogClosed { onResumeRefresh() }
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // Scoped to this fragment, so its paging and loaded state survive view recreation but not
        // the fragment itself.
        viewModel = ViewModelProvider(this, ViewModelFactory())[StoreViewModel::class.java]
        // Scoped to the activity, so storeLiveData is the same instance that other fragments of
        // this activity see.
        mainViewModel = ViewModelProvider(requireActivity(), ViewModelFactory())[MainViewModel::class.java]
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_store, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoreMainPageBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view tree from being retained; requireBinding
        // throws until the next onCreateView.
        binding = null
    }

    override fun bindView(view: View) {
        // clear prev flags
        viewModel.clearFlags()
        requireBinding().pimPaginationView.listener = this
        requireBinding().pimPaginationView.adapter = adapter
    }

    override fun isViewModelInitialized(): Boolean {
        return this::viewModel.isInitialized
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()

        // If a CAN_LIKE result is waiting, the favorite action is replayed through
        // addToFavClicked; with no result nothing happens.
        val resultHandled = viewModelNavigation.take(SignInResults.CAN_LIKE.label)
        if (resultHandled != null) {
            viewModel.addToFavClicked()
        }
    }

    @Throws(IOException::class)
    override fun initializeView(view: View) {
        super.initializeView(view)
        // The first run fills the adapter and marks the grid for update. Later runs reset the
        // toolbar, rebind it from the cached storeData and refresh the grid.
        if (!initialized) {
            initialized = true
            adapter?.putStoreData()
            (requireBinding().pimPaginationView).isUpdate = true
        }
        else {
            // case we're reusing this Fragment e.g., switching BottomNavigation
            getToolbar().resetToolbar()
            val storeDataInCase = viewModel.storeData.value
            // storeData may still be null if no store has arrived yet; the toolbar then stays in
            // its reset state until the storeData observer fires.
            if (storeDataInCase != null) {
                bindToolbar(storeDataInCase.generalInfo, storeDataInCase.settings.disabledSale, storeDataInCase.contact, storeDataInCase.findInfoId())
            }
            requireBinding().pimPaginationView.refreshGridItems()
        }

    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        hideProgress()
        // LOADING is ignored here. Any other status either hands the store to setStore, which
        // triggers the storeData observer below, or shows the not-found screen when data is null.
        observeNonNull(viewLifecycleOwner, mainViewModel.storeLiveData) {
            when (it.status) {
                Status.LOADING -> {
                    Log.i("Store fragment - main page", "firstInit is triggered")
                    return@observeNonNull
                }
                else -> {
                    val storeModelAsync: StoreModel? = it.data
                    if (storeModelAsync != null) viewModel.setStore(storeModelAsync) else showNotFoundError()
                    hideProgress()
                }
            }
        }

        observeNonNull(viewLifecycleOwner, viewModel.storeData){
            // Rebinds the toolbar on every store emission, because favorite, sale and contact data
            // can change between loads.
            bindToolbar(it.generalInfo, it.settings.disabledSale, it.contact, it.findInfoId())

            // An empty catalog finishes loading and shows the empty layout. A non-empty catalog
            // hides that layout and resets the loaded state only when nothing has been loaded yet,
            // that is when loadedCount is 0.
            if (it.catalog.isEmpty) {
                binding!!.pimPaginationView.finishLoading(false)
                binding!!.emptyStoreLayout.visibility = View.VISIBLE
                viewModel.resetLoaded()
            }
            else {
                binding!!.emptyStoreLayout.visibility = View.GONE
                if (viewModel.loadedCount == 0) {
                    viewModel.resetLoaded()
                }
            }

            // Runs the age check again on every store emission with that store's minimum age.
            checkUserAge(it.settings.minimumAge)
        }

        observeNonNull(viewLifecycleOwner, viewModel.mainPage) { mainPageResponse ->
            val progressBar = binding!!.pimProgressBar
            // The progress bar is hidden first, and only the LOADING branch may show it again.
            progressBar.hide()
            when (mainPageResponse.status) {
                Status.SUCCESS -> {
                    val mainPage: MainPage? = mainPageResponse.data

                    if (mainPage != null) {
                        val items = mainPage.listToAdapter
                        // The total is checked before the items: total 0 shows the empty layout
                        // whatever the list holds, while a total of 5 with an empty list changes
                        // nothing.
                        if (mainPage.total == 0) {
                            requireBinding().pimPaginationView.finishLoading(false)
                            requireBinding().emptyStoreLayout.visibility = View.VISIBLE
                        } else if (items.isNotEmpty()) {
                            // LiveData redelivers its last value to a new observer, so the
                            // isLoaded guard stops the same page from being passed to loadItems
                            // twice.
                            if (!viewModel.isLoaded){
                                val paginationView = requireBinding().pimPaginationView
                                viewModel.loadItems(paginationView, items)
                            }
                        }
                    }
                }

                Status.LOADING -> {
                    // The bar is shown only when nothing is displayed yet and the pull-to-refresh
                    // spinner is not running, so two spinners never appear together.
                    if (viewModel.items.isEmpty()
                        && !requireBinding().pimPaginationView.binding.refreshLayout.isRefreshing) {
                        val progressBar = requireBinding().pimProgressBar
                        progressBar.show()
                    }
                }

                Status.ERROR -> {
                    // Only a 404 shows the not-found screen. Other errors leave the current
                    // content as it is and hide the progress bar.
                    if (mainPageResponse.code == 404) {
                        showNotFoundError()
                    } else requireBinding().pimProgressBar.hide()
                }
                else -> {
                    // Unspecified state
                    return@observeNonNull
                }
            }
        }

        // Scans the returned store list for the entry matching the current store id; only that
        // entry's non-null favorite flag is passed to setFavorite. Without a match the favorite
        // state stays unchanged.
        observeNonNull(viewLifecycleOwner, viewModel.addedToFavorites) { favoritesResult ->
            if (favoritesResult != null) {
                when (favoritesResult.status) {
                    Status.SUCCESS -> {
                        val stores: List<DataFStore>? = favoritesResult.data
                        if (stores != null) for (store in stores) {
                            if (store.storeId == SessionManager.storeTemp?.generalInfo?.storeId) {
                                if (store.favorite != null) {
                                    viewModel.setFavorite(
                                        store.favorite!!
                                    )
                                }
                            }
                        }
                    }
                    Status.LOADING -> { }
                    else -> { }
                }
            }
        }

        // favoriteIcon is null when no bookmark icon was placed, and the update is then skipped.
        observeNonNull(viewLifecycleOwner, viewModel.favoriteData){ isFavorite ->
            if (favoriteIcon != null) favoriteIcon!!.setBookmarkIcon(isFavorite)
        }

        // collects one-off UI events
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect(StoreEventCollector(this@StoreFragmentMainPage))
        }
    }

    // required by PimPaginationView
    override fun onRefresh() {
        // Order matters: the adapter is refilled and paging is reset before loadStore requests
        // fresh data.
        adapter?.putStoreData()
        viewModel.resetPaging()
        viewModel.loadStore()
        // Offline the reload can't arrive: the offline screen says so and leaves once it can.
        if (!NetworkUtils.isNetworkAvailable(context)) NavigationUtil.getInstance().goToNoInternet()
    }

    // required by PimPaginationView
    override fun getPreloadOffset(): Int {
        // The view model's page size doubles as the preload offset that the pagination view asks
        // for.
        return viewModel.pageSize
    }

    override fun getActivityBackType(): ActivityBackType {
        return ActivityBackType.finish
    }

    override fun onLoadMore() {
        // Load-more only resets the loaded state, so the next successful mainPage result is handed
        // to loadItems again.
        viewModel.resetLoaded()
    }

    /**
     * Throws NullPointerException when called without a view, that is before onCreateView or after
     * onDestroyView.
     */
    private fun requireBinding(): StoreMainPageBinding {
        return binding!!
    }

    private fun bindToolbar(storeInfo: GeneralInfo, disabledSale: Boolean, contact: Contact?, contactId: String?) {

        val binding = requireBinding()

        // case -> favorites
        val favoriteIconRes: Int? = if (PimConfig.showFavoriteButton() && !requireContext().isRestricted)
            (if (!storeInfo.favorite) R.drawable.ic_majesticons_bookmark_line_pim else R.drawable.ic_majesticons_bookmark_pim)
        else null

        val titleText = storeInfo.storeCode
        val subtitleText = storeInfo.confirmed
        // case -> share
        var firstIcon: Int? = if (PimConfig.showShareButtons()) R.drawable.ic_share_new_pim else null
        val secondIcon: Int?
        val thirdIcon: Int?
        val listener: CustomToolbar.Listener

        // With sales disabled: share (if enabled) first, bookmark second, no third icon. With
        // sales on: cart first, share (if enabled) second, bookmark third, each with its matching
        // listener.
        if (disabledSale) {
            secondIcon = favoriteIconRes
            thirdIcon = null
            listener = ToolbarListener()
        }
        else {
            firstIcon = ToolbarIcons.cartIcon
            secondIcon = if (PimConfig.showShareButtons()) R.drawable.ic_share_new_pim else null
            thirdIcon = favoriteIconRes
            listener = CartToolbarListener()
        }

        // Resetting before applyState clears icons left by an earlier bind, such as a cart icon
        // from an earlier store.
        getToolbar().resetToolbar()
        getToolbar().applyState("STORE_TOOLBAR", ToolbarState(
            titleText,
            subtitleText,
            firstIcon = firstIcon,
            secondIcon = secondIcon,
            thirdIcon = thirdIcon,
            listener = listener,
            contact = contact,
            infoId = contactId)
        )

        // remember the view that shows the bookmark icon
        if (favoriteIconRes != null) {
            // Sales disabled with sharing off picks the first right slot; sales on with sharing on
            // picks the third; every other combination picks the second.
            favoriteIcon = if (disabledSale && !PimConfig.showShareButtons()) getToolbar().binding.pimIcRightFirst
            else if (!disabledSale && PimConfig.showShareButtons()) getToolbar().binding.pimIcRightThird
            else getToolbar().binding.pimIcRightSecond
        }
        // Runs after favoriteIcon is assigned, so the favoriteData observer draws the state onto
        // the newly chosen view.
        viewModel.setFavorite(storeInfo.favorite)
    }

    /**
     * Listener for the sales-disabled layout, where the first icon shares and the second toggles
     * the favorite.
     */
    private inner class ToolbarListener : CustomToolbar.Listener {
        override fun onFirstIconClick(view: View) {
            // shares store data
            startActivity(
                Intent.createChooser(
                    viewModel.createShareIntent(),
                    getString(R.string.pim_share_store)
                )
            )
        }

        override fun onSecondIconClick() {
            // toggle favorites (likes)
            viewModel.addToFavClicked()
        }

        override fun onInfoClick(infoId: String) {
            NavigationUtil.getInstance().goToPage(
                getString(R.string.pim_title_contacts_text),
                infoId,
                storeCode = SessionManager.storeTemp?.generalInfo?.storeCode)
        }
    }

    /**
     * Listener for the sales layout: the first icon opens the cart, the second shares, and the
     * favorite toggle is wired to onCartIconClick.
     */
    private inner class CartToolbarListener : CustomToolbar.Listener {
        override fun onFirstIconClick(view: View) {
            NavigationUtil.getInstance().goToCart()
        }

        override fun onCartIconClick() {
            viewModel.addToFavClicked()
        }

        override fun onInfoClick(infoId: String) {
            NavigationUtil.getInstance().goToPage(
                getString(R.string.pim_title_contacts_text),
                infoId,
                storeCode = SessionManager.storeTemp?.generalInfo?.storeCode)
        }

        override fun onSecondIconClick() {
            // shares store data
            startActivity(
                Intent.createChooser(
                    viewModel.createShareIntent(),
                    getString(R.string.pim_share_store)
                )
            )
        }
    }

    private fun showNotFoundError(){
        // Shows the 404 title, text and icon inside the pagination view rather than as a separate
        // screen.
        binding!!.pimPaginationView.showError(
            R.string.pim_error_title_for_404,
            R.string.pim_error_text_for_404,
            R.drawable.ic_404_error_icon_pim
        )
    }

    /**
     * Holds the fragment explicitly because it is a nested, not inner, class. It is created in
     * onPostInitialize, so it only runs while that fragment's view exists.
     */
    private class StoreEventCollector(
        private val page: StoreFragmentMainPage
    ) : FlowCollector<StoreViewModel.UiEvent> {
        override suspend fun emit(event: StoreViewModel.UiEvent) {

            when (event) {
                is StoreViewModel.UiEvent.ToggleFavorite ->  {
                    // Opens the sign-in prompt with LIKE_STORE as its destination.
                    NavigationUtil.getInstance().openSignIn(
                        SigninPromptNavigationDestination.LIKE_STORE
                    )
                }

                is StoreViewModel.UiEvent.Reload -> {
                    // Clearing isUpdate and endReached lets the pagination view request pages
                    // again after a reload.
                    page.requireBinding().pimPaginationView.isUpdate = false
                    page.requireBinding().pimPaginationView.endReached = false
                }
            }

        }
    }
}
