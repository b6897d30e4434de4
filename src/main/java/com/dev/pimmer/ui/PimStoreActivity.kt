/*
 * Hosts the store screen. It checks the config, builds the two view models, and once a guest token
 * arrives it picks a start target from a restored URL, a store id extra or the launching intent.
 * Incoming links pass through handleIntent and handleStore. Some open a user page straight away
 * behind forceLogin. Others persist a store and keep the link in uri until storeLiveData reports
 * success; then the bottom bar is set up, the store tab opens and openDeeplink routes the kept
 * link through operateDeeplink. The activity is also the SDK cart and temp-data delegate,
 * forwarding to CartViewModel and MainViewModel, and it shows or hides the bottom bar by
 * destination and keyboard.
 */
package com.dev.pimmer.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.binding.MainActivityBinding
import app.locale.LocaleContextHelper
import app.registry.ServiceRegistry
import app.session.SessionManager
import api.RequestDefaults
import helpers.ActivityHelper
import icons.ToolbarIcons
import com.dev.pimmer.PimAuthData
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.core.UsersLocationFragment
import com.dev.pimmer.interaction.CartInterface
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.interaction.TempDataInterface
import com.dev.pimmer.models.CartOffer
import com.dev.pimmer.models.Offer
import com.dev.pimmer.models.ProductResponse
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.ui.cart.CartFragment
import com.dev.pimmer.ui.cart.CartViewModel
import com.dev.pimmer.ui.catalog.CatalogFragment
import com.dev.pimmer.ui.catalogItems.CatalogItemsFragment
import com.dev.pimmer.ui.catalogLoader.CatalogLoaderFragment
import com.dev.pimmer.ui.catalogSearchHints.CatalogSearchHintsFragment
import com.dev.pimmer.ui.catalogSearchResults.CatalogSearchResultsFragment
import com.dev.pimmer.ui.catalogSubcategories.CatalogSubcategoriesFragment
import com.dev.pimmer.ui.dialogs.signin.SigninPromptDialog
import com.dev.pimmer.ui.infoPages.InfoFragment
import com.dev.pimmer.ui.notifications.NotificationsFragment
import com.dev.pimmer.ui.product.ProductFragment
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.navigation.OnDestinationChangedListener
import com.dev.pimmer.utils.navigation.TabId
import com.dev.pimmer.utils.network.Status
import kotlinx.coroutines.launch
import network.NetworkUtils
import factory.ViewModelFactory
import java.util.Locale

/**
 * Registered in onCreate as SDKInteraction.cartDelegate and as the registry's temp-data interface,
 * so SDK cart and favourite calls arrive here and are forwarded to the view models.
 */
open class PimStoreActivity : AppCompatActivity(), CartInterface, TempDataInterface, OnDestinationChangedListener {
    private lateinit var viewModel: MainViewModel
    private lateinit var cartViewModel: CartViewModel

    /**
     * Link waiting for a store to load; openDeeplink consumes it and sets it back to null, so each
     * kept link is routed at most once.
     */
    var uri: Uri? = null
    private var _binding: MainActivityBinding? = null
    private val binding get() = _binding!!

    val toolbar: CustomToolbar
        get() = binding.pimCustomToolbar

    /**
     * Set by handleStore; once true, handleIntent no longer loads the last view for a view intent
     * or for an intent without data.
     */
    var didHandleUrl = false
    /**
     * Becomes true after the first cart emission, so only that first emission refreshes the
     * visible catalog or store fragment.
     */
    var didLoadCart = false

    /**
     * Last value asked for by bottomNavigation; the keyboard listener only toggles the bar while
     * this is true, so pages that hide the bar stay hidden when the keyboard closes.
     */
    var bottomNavigationShow = true
    /**
     * Guards the global layout listener, because setupBottomBar runs on every store load and on
     * every global deeplink.
     */
    private var keyboardListenerAdded = false
    /**
     * Keeps the wanted state and the real visibility in step; the keyboard listener may later hide
     * the bar again without changing the flag.
     */
    private fun bottomNavigation(value: Boolean){
        bottomNavigationShow = value
        binding.bottomNavigation.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun freeBitmap(){
        viewModel.clearPreviewBitmap()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.attach(this)
        window.setBackgroundDrawableResource(R.color.pim_white_shade)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.pim_navigation_color)

        _binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With an invalid config only the error text is shown and onCreate stops here, leaving the
        // view models uninitialised; onDestroy and onBackPressed check for that.
        if(!PimConfig.validateConfig()){
            binding.errorText.visibility = View.VISIBLE
            bottomNavigation(false)
            return
        }

        // Set initial visibility
        binding.startProgressBar.visibility = View.VISIBLE
        // Navigation is first set up here so deeplinks handled before a store loads can navigate;
        // the store success observer sets it up again.
        NavigationUtil.initialize(this, R.id.pim_pim_nav_host_fragment_new, this)
        // getISO3Language gives the three-letter language code, so an English locale sends "eng"
        // as the request language.
        if(PimConfig.isInitialLangFromConfig()) RequestDefaults.setLanguage(resources.configuration.locale.getISO3Language())

        // The bar stays hidden while the view models and observers are wired, then it is shown at
        // the end of onCreate.
        bottomNavigation(false)

        setupViewModel()

        // The deeplink event is tracked from the launching intent before the token check and the
        // store cache clear, and all three run before any observer is attached.
        viewModel.trackDeeplinkEvent(intent)
        viewModel.checkAccessToken()
        viewModel.clearStoreCache()
        setupObservers()

        SDKInteraction.cartDelegate = this
        ServiceRegistry.setTempDataInterface(this)

        bottomNavigation(true)
        // Subclasses may return null from getCatalogTitle or getCatalogIcon to keep the bar's own
        // title and icon.
        this.getCatalogTitle()?.let {binding.bottomNavigation.setCatalogTitle(it)}
        this.getCatalogIcon()?.let {binding.bottomNavigation.setCatalogIcon(it)}

        // Startup navigation waits for the guest token, so any store or link request runs only
        // after a token exists; each new token value starts it again.
        viewModel.guestTokenLiveData.observe(this) {
            beforeProcessStartupNavigation()
        }
    }

    /**
     * Prepares the screen for user pages that need no store: the spinner is hidden, the bar
     * handlers are wired, but the bar stays hidden.
     */
    private fun initDeeplinkGlobal() {
        binding.startProgressBar.visibility = View.GONE
        viewModel.checkAccessToken()
        setupBottomBar()
        binding.bottomNavigation.visibility = View.GONE
        binding.pimCustomToolbar.setContext(this)
    }

    private fun openStore(storeId: String) {
        NavigationUtil.getInstance().openStore(storeId)
    }

    /**
     * The application and base contexts are also wrapped with the interface language, so resources
     * read through them follow PimConfig.interfaceLang rather than the device locale.
     */
    override fun getApplicationContext(): Context {
        val baseContext = super.getApplicationContext()
        return LocaleContextHelper.wrapContext(baseContext, Locale(PimConfig.interfaceLang))
    }

    override fun getBaseContext(): Context {
        val baseContext = super.getBaseContext()
        return LocaleContextHelper.wrapContext(baseContext, Locale(PimConfig.interfaceLang))
    }

    /**
     * attachBaseContext runs before onCreate, so the activity's own resources already use the
     * configured interface language.
     */
    override fun attachBaseContext(newBase: Context?) {
        newBase?.let {
            super.attachBaseContext(LocaleContextHelper.wrapContext(it, Locale(PimConfig.interfaceLang)))
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(MainViewModel::class.java)
        cartViewModel = ViewModelProviders.of(this, ViewModelFactory()).get(CartViewModel::class.java)
    }

    /**
     * Links the view model streams to the screen: store load drives setup and deeplink routing,
     * last view drives handleStore, and the cart streams drive refreshes and the toolbar icon.
     */
    private fun setupObservers() {
        viewModel.storeLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    binding.startProgressBar.visibility = View.GONE
                    // Re-initialised on each successful store load, then the bar is wired and the
                    // store tab opened before the kept deeplink is routed.
                    NavigationUtil.initialize(this, R.id.pim_pim_nav_host_fragment_new, this)

                    setupBottomBar()
                    navigateTo(TabId.STORE)
                    binding.bottomNavigation.markReady()
                    binding.pimCustomToolbar.setContext(this)

                    // A store without a minimum age counts as 0. With minimumAge 18 and userAge 16
                    // the link stays in uri until callbackAfterAgeCheck runs the same step.
                    val minAge = resource.data?.settings?.minimumAge ?: 0
                    if(viewModel.userAge >= minAge) openDeeplink()
                }
                else -> {}
            }
        }

        // LOADING and ERROR both keep the spinner up; only SUCCESS hides it and routes the saved
        // last-view URL through handleStore, which may start a store load.
        viewModel.lastViewLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    binding.startProgressBar.visibility = View.VISIBLE
                }

                Status.ERROR -> {
                    binding.startProgressBar.visibility = View.VISIBLE
                }

                Status.SUCCESS -> {
                    binding.startProgressBar.visibility = View.GONE
                    resource.data?.let {
                        handleStore(Uri.parse(it.url))
                    }
                }

                else -> {}
            }
        }

        // Only the first cart emission refreshes the fragment on screen, because those lists were
        // drawn before cart quantities were known.
        cartViewModel.cartModelLiveData.observe(this) {
            if(!didLoadCart) {
                val currentFragment = NavigationUtil.getInstance().getCurrentFragment()
                if (currentFragment is StoreFragmentMainPage) {
                    currentFragment.refreshStore()
                } else if (currentFragment is CatalogFragment) {
                    currentFragment.refreshGrid()
                } else if (currentFragment is CatalogItemsFragment) {
                    currentFragment.refreshPagination()
                } else if (currentFragment is CatalogSearchResultsFragment) {
                    currentFragment.refreshPagination()
                } else if (currentFragment is CatalogSubcategoriesFragment) {
                    currentFragment.refreshList()
                }
            }

            didLoadCart = true
        }

        // Runs for every item-count change and only swaps the toolbar cart icon on store, catalog
        // and info pages.
        cartViewModel.itemCountLiveData.observe(this) { count ->
            val store = SessionManager.storeTemp

            // Stores with sales disabled keep their toolbar icon untouched.
            if(store?.settings?.disabledSale == true) return@observe

            val currentFragment = NavigationUtil.getInstance().getCurrentFragment()
            if(currentFragment is StoreFragmentMainPage || currentFragment is CatalogFragment || currentFragment is CatalogItemsFragment || currentFragment is CatalogSearchResultsFragment || currentFragment is CatalogSubcategoriesFragment || currentFragment is InfoFragment){
                val barState = toolbar.stateList.get("STORE_TOOLBAR")
                val currentToolbarIcon = barState?.firstIcon

                // The icon is only switched when the store toolbar's first icon is already one of
                // the two cart icons, so other first icons are never replaced.
                if(currentToolbarIcon == null || (currentToolbarIcon != ToolbarIcons.cartIcon && currentToolbarIcon != ToolbarIcons.cartFullIcon)) return@observe

                // A null or zero count shows the empty cart icon; a count of 3 shows the full one.
                val drawableRes = if (count != null && count > 0) ToolbarIcons.cartFullIcon else ToolbarIcons.cartIcon

                toolbar.binding.pimIcRightFirst.setImageResource(drawableRes)
            }
        }

        // Launch coroutine to collect flow independently
        lifecycleScope.launch {
            // Runs apart from the LiveData observers for the life of the activity; each Refresh
            // event asks the cart to reload after a delay.
            viewModel.eventFlow.collect { event ->
                if (event is MainViewModel.Event.Refresh) {
                    cartViewModel.loadCartAfterDelay()
                }
            }
        }
    }

    /**
     * Routes a link once its store is known. First a bare store code reloads that store. Then the
     * last path segment is matched for query-style links, then the second segment for path-style
     * ones. When nothing matched and checkFallback is true, innerDeeplink may open the link
     * outside the app. For example, /abc/product/42 has last segment "42", which matches nothing,
     * so the second segment "product" opens product 42.
     */
    fun operateDeeplink(uri: Uri?, storeId: String, checkFallback: Boolean = true) {
        uri?.let {
            // A non-null code means a single path segment that is not a user page, so the store is
            // reloaded and the rest of the link is ignored.
            val storeCode = parseUrlForStoreCode(uri)
            if (storeCode != null) {
                reload(storeCode)
                return
            }

            // Query form, as in /x/product?productId=42; a missing query value ends routing
            // without the fallback.
            when (uri.getLastPathSegment()) {
                CATEGORY_PATH -> {
                    val catId = uri.getQueryParameter(CATEGORY_ID) ?: return
                    openDeeplinkCategory(storeId, catId)
                    return
                }

                PRODUCT_PATH -> {
                    val productId = uri.getQueryParameter(PRODUCT_ID) ?: return
                    openDeeplinkProduct(storeId, productId)
                    return
                }

                SEARCH_PATH -> {
                    val query = uri.getQueryParameter(SEARCH_QUERY) ?: return
                    openDeeplinkSearch(storeId, query)
                    return
                }

                CART -> {
                    openDeeplinkCart()
                    return
                }
            }

            // Path form: the first segment names the store, the second names the page and the
            // third carries its id.
            if (uri.getPathSegments().size > 1) {
                when (uri.getPathSegments().get(1)) {
                    CATEGORY_PATH -> {
                        val catId = uri.getPathSegments().get(2)
                        openDeeplinkCategory(storeId, catId)
                        return
                    }

                    PRODUCT_PATH -> {
                        val productId = uri.getPathSegments().get(2)
                        openDeeplinkProduct(storeId, productId)
                        return
                    }

                    SEARCH_PATH -> {
                        val query = uri.getQueryParameter(SEARCH_QUERY) ?: return
                        openDeeplinkSearch(storeId, query)
                        return
                    }

                    PROMO_PATH -> {
                        val promoCode = uri.getPathSegments().getOrNull(2) ?: return
                        openDeeplinkPromo(promoCode, storeId)
                        return
                    }

                    CART -> {
                        openDeeplinkCart()
                        return
                    }

                    // The order id is optional: /s/orders opens the order list and /s/orders/7
                    // opens order 7.
                    USER_ORDERS, USER_ORDERS_V2 -> {
                        var orderId: String? = null
                        if (uri.getPathSegments().size > 2) {
                            orderId = uri.getPathSegments().get(2)
                        }
                        openDeeplinkUserOrdersGlobal(orderId)
                        return
                    }

                    ORDER_PATH -> {
                        val orderId = uri.getPathSegments().getOrNull(2) ?: return
                        openDeeplinkOrder(orderId)
                        return
                    }

                    USER_ADDRESS -> {
                        openDeeplinkUserAddressGlobal(false)
                        return
                    }

                    USER_ADDRESS_CREATE_IF_EMPTY -> {
                        openDeeplinkUserAddressGlobal(true)
                        return
                    }

                    USER_CREATE_ADDRESS -> {
                        openDeeplinkUserCreateAddressGlobal()
                        return
                    }

                    USER_NOTIFS -> {
                        openDeeplinkUserNotificationsGlobal()
                        return
                    }

                    USER_CARDS -> {
                        openDeeplinkUserCardsGlobal()
                        return
                    }

                    PICKUP_PATH -> {
                        val deliveryId = uri.getPathSegments().getOrNull(2) ?: return
                        openDeeplinkPickUp(deliveryId)
                        return
                    }
                }
            }

            // openDeeplink passes false, so a link routed after a store load never leaves the app.
            if (checkFallback) {
                innerDeeplink(uri)
            }
        }
    }

    /**
     * Returns the first path segment only when the path has exactly one segment that is not a user
     * page. For example "/abc" gives "abc", while "/abc/cart" and "/user_cards" give null. Any
     * exception while parsing also gives null.
     */
    private fun parseUrlForStoreCode(url: Uri): String? {
        try {
            val path = url.path
            val parts = path?.trimStart('/')?.split('/')
            // The shop's bare link (an empty path) has no segment, so it names no store.
            if (parts?.first().isNullOrEmpty()) return null

            // The check fails for null parts, for more than one segment, or when the single
            // segment is one of the user-page names.
            if (!(parts != null && parts.size == 1 && parts.get(0) != USER_NOTIFS && parts.get(0) != USER_ORDERS && parts.get(0) != USER_ORDERS_V2 && parts.get(0) != USER_CARDS && parts.get(0) != USER_ADDRESS && parts.get(0) != USER_CREATE_ADDRESS && parts.get(0) != USER_ADDRESS_CREATE_IF_EMPTY)
                ) {
                Log.i(TAG,"parseUrlForStoreCode: catch of "+parts?.get(0)+" as not storeCode")
                return null
            }

            return parts.first()
        } catch (e: Exception) {
            println("Error parsing URL: ${e.message}")
            return null
        }
    }

    private fun openDeeplinkOrder(orderId: String) {
        NavigationUtil.getInstance().goToOrderDetails(orderId)
    }

    private fun openDeeplinkUserNotificationsGlobal() {
        initDeeplinkGlobal()
        // Global user pages skip the store; forceLogin gets the lambda, so the page opens only
        // when that call invokes it.
        viewModel.forceLogin { NavigationUtil.getInstance().goToNotifications("no_store") }
    }

    private fun openDeeplinkUserCardsGlobal() {
        initDeeplinkGlobal()
        viewModel.forceLogin { NavigationUtil.getInstance().goToUserCards() }
    }

    private fun openDeeplinkUserOrdersGlobal(orderId: String? = null) {
        initDeeplinkGlobal()
        viewModel.forceLogin { NavigationUtil.getInstance().goToOrdersAndDetails(orderId) }
    }

    private fun openDeeplinkUserAddressGlobal(createIsEmpty: Boolean) {
        initDeeplinkGlobal()
        viewModel.forceLogin { NavigationUtil.getInstance().goToAddresses(false, createIsEmpty) }
    }

    private fun openDeeplinkUserCreateAddressGlobal() {
        initDeeplinkGlobal()
        viewModel.forceLogin { NavigationUtil.getInstance().goToEditAddress(isEdit = false, hasStore = false) }
    }

    private fun openDeeplinkProduct(storeId: String, productId: String) {
        NavigationUtil.getInstance().goToProduct(productId, storeId)
    }

    private fun openDeeplinkSearch(storeId: String, query: String) {
        // The catalog tab is selected first so the bar matches the search results shown.
        binding.bottomNavigation.selectItemById(R.id.pim_catalogFragment)
        NavigationUtil.getInstance().goToSearchResult(null, query, isDefault = false)
    }

    private fun openDeeplinkPromo(promoId: String, storeId: String) {
        NavigationUtil.getInstance().openPromo(storeId, promoId = promoId)
    }

    private fun openDeeplinkCategory(storeId: String, catId: String) {
        binding.bottomNavigation.selectItemById(R.id.pim_catalogFragment)
        NavigationUtil.getInstance().goToCatalogLoader(catId)
    }

    private fun openDeeplinkCart() {
        NavigationUtil.getInstance().goToCart()
    }

    private fun openDeeplinkPickUp(deliveryId: String) {
        // The token check runs before the pickup screen opens, like the other pages that need a
        // user.
        viewModel.checkAccessToken()
        NavigationUtil.getInstance().openPickUp(deliveryId)
    }

    /**
     * Hands a link that matched no route to the system viewer, but only for http or https links
     * whose last segment is not product, category or search.
     */
    private fun innerDeeplink(url: Uri) {
        if (url.lastPathSegment != PRODUCT_PATH && url.lastPathSegment != CATEGORY_PATH && url.lastPathSegment != SEARCH_PATH) {
            val urlString = url.toString()
            if (urlString.startsWith("https://") || urlString.startsWith("http://")) {
                val intent = Intent(Intent.ACTION_VIEW, url)
                startActivity(intent)
            }
        }
    }

    private fun navigateTo(id: TabId) {
        NavigationUtil.getInstance().navigateToTab(id)
    }

    private fun setupBottomBar() {
        // Position 0 leaves the store. With a network and a tab URL it opens that URL outside the
        // app and goes back; otherwise the activity finishes. Positions 1 to 3 switch tabs.
        binding.bottomNavigation.setOnItemClickListener { position ->
            when (position) {
                0 -> {
                    if(NetworkUtils.isNetworkAvailable(baseContext) && PimConfig.tabURL.isNotEmpty()){
                        val url = Uri.parse(PimConfig.tabURL)
                        val urlString = url.toString()
                        if (urlString.startsWith("https://") || urlString.startsWith("http://")) {
                            val intent = Intent(Intent.ACTION_VIEW, url)
                            startActivity(intent)
                        }
                        // Back runs even when the tab URL is not http or https, in which case
                        // nothing is opened.
                        onBackPressed()
                    } else finish()
                }
                1 -> navigateTo(TabId.STORE)
                2 -> navigateTo(TabId.CATALOG)
                3 -> navigateTo(TabId.INFO)
            }
        }

        val contentView = binding.pimPimNavHostFragmentNew

        // Treats a visible frame that ends well above the root bottom as an open keyboard. With a
        // root height of 2000 and a frame bottom of 1200 the gap is 800, above 300, so the bar
        // hides.
        if (!keyboardListenerAdded) contentView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            contentView.getWindowVisibleDisplayFrame(r)
            val screenHeight = contentView.rootView.height
            val keypadHeight = screenHeight - r.bottom

            if (bottomNavigationShow) {
                val isKeypadVisible = keypadHeight > screenHeight * 0.15
                binding.bottomNavigation.visibility = if (isKeypadVisible) View.GONE else View.VISIBLE
            }
        }
        keyboardListenerAdded = true
    }

    /**
     * Called by the navigation helper on each destination change; the toolbar is told first, then
     * bar visibility follows the fragment type.
     */
    override fun onDestinationChanged(fragment: Fragment) {
        toolbar.setFragment(fragment)

        // Product, cart, sign-in and notification screens hide the bar; catalog and info screens
        // show it; the store main page also selects the store item; any other fragment hides it.
        if (fragment is ProductFragment || fragment is CartFragment ||
            fragment is SigninPromptDialog || fragment is NotificationsFragment) {
            bottomNavigation(false)
        } else if (fragment is CatalogFragment || fragment is CatalogSubcategoriesFragment ||
            fragment is CatalogItemsFragment || fragment is CatalogLoaderFragment ||
            fragment is CatalogSearchResultsFragment || fragment is CatalogSearchHintsFragment || fragment is InfoFragment) {
            bottomNavigation(true)
        } else if (fragment is StoreFragmentMainPage) {
            binding.bottomNavigation.selectItemById(R.id.pim_storeFragment)
            bottomNavigation(true)
        } else {
            bottomNavigation(false)
        }
    }

    override fun onDestroy() {
        // An invalid config returns from onCreate before the view models are set up.
        if (::viewModel.isInitialized) {
            viewModel.clearStoreCache()
            freeBitmap()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go to the current fragment only when it is a UsersLocationFragment;
        // others get nothing.
        val currentFragment = NavigationUtil.getInstance().getCurrentFragment()
        if (currentFragment is UsersLocationFragment) {
            currentFragment.handlePermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Picks the start target in order: a restored link, then a store id extra, then the launching
     * intent. Subclasses may override it; it runs on each guest token emission.
     */
    open fun beforeProcessStartupNavigation() {
        val storeId = intent.getStringExtra(INTENT_STORE_ID)
        val restoredUrl = intent.getStringExtra(DEEPLINK_URL)
        when {
            restoredUrl != null -> {
                val url = restoredUrl.toUri()
                handleStore(url)
                // The extra is removed so a later token emission falls through to the store id or
                // the intent.
                intent.removeExtra(DEEPLINK_URL)
            }

            storeId != null -> {
                viewModel.persistStoreData(storeId)
            }

            else -> handleIntent(intent)
        }
    }

    /**
     * Empty by default; the callback is never invoked here.
     */
    open fun notifCallback(callback: (String) -> Unit) {
    }

    /**
     * Lets code outside the activity route the kept link after an age check that failed in the
     * store observer.
     */
    fun callbackAfterAgeCheck() {
        openDeeplink()
    }

    override fun onBackPressed() {
        // Before the view models exist, as after a bad config, only the platform back behaviour
        // runs.
        if (!::viewModel.isInitialized) return super.onBackPressed()
        val currentFragment = NavigationUtil.getInstance().getCurrentFragment()
        if (currentFragment is BaseFragment) {
            // Each BaseFragment picks the back behaviour; any other type falls back to the
            // platform.
            when (currentFragment.getActivityBackType()) {
                ActivityBackType.finish -> finish()
                ActivityBackType.navigateBack -> NavigationUtil.getInstance().navigateBack()
                // The store type pops one screen, then shows the store tab and selects its bar
                // item so the bar matches.
                ActivityBackType.store -> {
                    NavigationUtil.getInstance().navigateBack()
                    NavigationUtil.getInstance().navigateToTab(TabId.STORE)
                    binding.bottomNavigation.selectItemById(R.id.pim_storeFragment)
                }

                else -> currentFragment.navigateBack()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Routes the kept link once with the fallback off. The link is cleared even when no store id
     * is found, so it is dropped then.
     */
    private fun openDeeplink() {
        uri?.let {
            // A first segment of exactly 36 characters is used as the store id; otherwise the
            // loaded store's id from storeLiveData is used.
            val storeId = if(it.pathSegments.size >= 1 && it.pathSegments[0].length == 36) it.pathSegments[0] else viewModel.storeLiveData.value?.data?.generalInfo?.storeId
            storeId?.let { id -> operateDeeplink(it, id, false) }
            uri = null
        }
    }

    /**
     * Store used when a link carries no storeId query value; subclasses may override it.
     */
    open fun getDefaultStoreId(): String {
        return PimConfig.storeId
    }

    /**
     * Defaults to the store kept in SessionManager; with no store id it only goes back.
     */
    fun reload(storeId: String? = SessionManager.storeTemp?.generalInfo?.storeId) {
        // Data and action are cleared so the launching intent is not read as a link again.
        intent.setData(null)
        intent.setAction(null)
        if (storeId == null) {
            onBackPressed()
            return
        }
        binding.bottomNavigation.selectItemById(R.id.pim_storeFragment)
        viewModel.persistStoreData(storeId, true)
    }

    /**
     * Route names compared against path segments and query names read from links, plus the intent
     * extra keys.
     */
    companion object {
        const val TAG = "PimStoreActivity"
        const val INTENT_STORE_ID     = "STOREID"
        const val DEEPLINK_URL     = "DEEPLINK_URL"
        const val STORE_PATH = "store"
        const val CATEGORY_PATH = "category"
        const val PRODUCT_PATH = "product"
        const val ORDER_PATH = "order"
        const val SEARCH_PATH = "search"
        const val PROMO_PATH = "promo"
        const val PICKUP_PATH = "pickup"
        const val CART = "cart"

        const val STORE_ID  = "storeId"
        const val SEARCH_QUERY = "q"
        const val CATEGORY_ID = "categoryId"
        const val PRODUCT_ID   = "productId"
        /**
         * Links carrying this query parameter are not routed; handleIntent loads the last view
         * instead.
         */
        const val GOOGLE_PLAY_URL_PARAM = "referrer"

        const val USER_NOTIFS = "user_notifications"
        const val USER_ORDERS = "user_orders"
        /**
         * Treated the same as USER_ORDERS everywhere it is matched.
         */
        const val USER_ORDERS_V2 = "orders"
        const val USER_ADDRESS = "user_address"
        const val USER_CREATE_ADDRESS = "user_create_address"
        const val USER_CARDS = "user_cards"
        const val USER_ADDRESS_CREATE_IF_EMPTY = "user_address_create_if_empty"
    }

    /**
     * The cart counts as loaded once the cart stream has emitted any value.
     */
    override fun cartLoaded(): Boolean {
        return cartViewModel.cartModelLiveData.value != null
    }

    override fun cleanCart() {
        cartViewModel.clearCart()
    }

    override fun loginWithAuthProvider(authProvider: PimAuthData) {
        viewModel.loginWithAuthProvider(authProvider)
    }

    override fun addFav(product:String) {
        viewModel.addFavorite(product)
    }

    override fun removeFav(product:String) {
        viewModel.removeFavorite(product)
    }

    open fun hasFavs():Boolean {
        return viewModel.isFavorite()
    }

    override fun removedFav():String? {
        return viewModel.selectedProduct
    }

    override fun isMultiOfferInCart(product: RecommendedProduct):Boolean? {
        return cartViewModel.isProductSelected(product)
    }

    /**
     * Empty only when the view model says so and the loaded cart has no items, or no cart has
     * loaded yet; a non-empty view model answer is always false.
     */
    override fun isCartEmpty():Boolean {
        if(cartViewModel.isCartEmpty()) return if(cartViewModel.cartModelLiveData.value != null) {
            cartViewModel.cartModelLiveData.value!!.items.isEmpty()
        } else true

        return false
    }

    override fun quantityFor(offer: Offer): Double? {
        return cartViewModel.getOfferQuantity(offer)
    }

    override fun quantityFor(product: ProductResponse): Double? {
        return cartViewModel.getProductQuantity(product)
    }

    override fun quantityFor(product: RecommendedProduct): Double? {
        return cartViewModel.getInstantBuyQuantity(product)
    }

    override fun add(cartOffer: CartOffer) {
        cartViewModel.addOffer(cartOffer)
    }

    /**
     * The callback, when given, is passed on to the view model, which decides when to call it.
     */
    override fun add(product: RecommendedProduct, quantity:Double, callback: ((ProductResponse) -> Unit)?) {
        cartViewModel.addToCart(product, quantity, callback)
    }

    /**
     * Reloads the cart and then the saved cards.
     */
    override fun reloadCartWithCards() {
        cartViewModel.loadCart()
        cartViewModel.loadCards()
    }

    override fun setPromoActive(promocode:String) {
        cartViewModel.setPromoCodeInput(promocode)
    }

    override fun isPromoActive(promocode: String): Boolean? {
        return cartViewModel.isPromoCodeApplied(promocode)
    }

    open fun getCatalogIcon(): Drawable? {
        return ContextCompat.getDrawable(this, R.drawable.ic_bottom_bar_back_pim)
    }

    open fun tintCatalogIcon(): Boolean {
        return false
    }

    open fun getCatalogTitle(): String? {
        return getString(R.string.pim_back_button)
    }

    fun loadLastView() {
        viewModel.loadLastView()
    }

    /**
     * Entry point for links from intents, restored URLs and the last view. It keeps the link in
     * uri, then either opens a user page or persists a store. Store loads that pass true are the
     * same two calls that openCartOfStore and reload make. Checks run in order: single segment,
     * 36-character first segment, empty path, user-page first segment, then the storeId query with
     * a fallback to the default store.
     */
    fun handleStore(it: Uri) {
        uri = it
        didHandleUrl = true

        // Single path segment without a storeId query parameter: a user page or a store code
        if (!it.queryParameterNames.contains(STORE_ID) && it.pathSegments.size == 1) {
            // With no storeId query and one segment, "/user_cards" opens the cards page and "/abc"
            // loads store "abc".
            when (it.pathSegments[0]) {
                USER_NOTIFS -> {
                    openDeeplinkUserNotificationsGlobal()
                    return
                }
                USER_ORDERS, USER_ORDERS_V2 -> {
                    openDeeplinkUserOrdersGlobal(it.pathSegments.getOrNull(1))
                    return
                }
                USER_CARDS -> {
                    openDeeplinkUserCardsGlobal()
                    return
                }
                USER_ADDRESS -> {
                    openDeeplinkUserAddressGlobal(false)
                    return
                }
                USER_ADDRESS_CREATE_IF_EMPTY -> {
                    openDeeplinkUserAddressGlobal(true)
                    return
                }
                USER_CREATE_ADDRESS -> {
                    openDeeplinkUserCreateAddressGlobal()
                    return
                }

                else -> {
                    // First segment is store code
                    val storeId = it.pathSegments[0]
                    viewModel.persistStoreData(storeId, true)
                    return
                }
            }
        }

        // Check storeId as first path segment (right after domain)

        if (it.pathSegments.size >= 1 && it.pathSegments[0].length == 36) {
            val storeId = it.pathSegments[0]
            viewModel.persistStoreData(storeId, true)
            return
        }

        // An empty path, as for the shop's bare link, loads the storeId query value, or the
        // default store when it is missing or empty.
        if (it.pathSegments.isEmpty()) {
            val storeId = it.getQueryParameter(STORE_ID).let {
                if(it.isNullOrEmpty()) getDefaultStoreId() else it
            }
            viewModel.persistStoreData(storeId)
            return
        }

        // These user-page checks are reached with more than one segment or with a storeId query,
        // as in /user_orders/7, which opens order 7.
        if (it.pathSegments[0] == USER_NOTIFS) {
            openDeeplinkUserNotificationsGlobal()
            return
        }

        if (it.pathSegments[0] == USER_ORDERS || it.pathSegments[0] == USER_ORDERS_V2) {
            val orderId = if (it.pathSegments.size > 1) {
                it.pathSegments[1]
            } else {
                null
            }
            openDeeplinkUserOrdersGlobal(orderId)
            return
        }

        if (it.pathSegments[0] == USER_CARDS) {
            openDeeplinkUserCardsGlobal()
            return
        }

        if (it.pathSegments[0] == USER_ADDRESS) {
            openDeeplinkUserAddressGlobal(false)
            return
        }

        if (it.pathSegments[0] == USER_ADDRESS_CREATE_IF_EMPTY) {
            openDeeplinkUserAddressGlobal(true)
            return
        }

        if (it.pathSegments[0] == USER_CREATE_ADDRESS) {
            openDeeplinkUserCreateAddressGlobal()
            return
        }

        // Check storeId in URL query params
        val storeId = it.getQueryParameter(STORE_ID).let {
            // Any remaining path loads the query store or the default one; the path is kept in uri
            // for openDeeplink after the load.
            if(it.isNullOrEmpty()) getDefaultStoreId() else it
        }
        viewModel.persistStoreData(storeId)
    }

    /**
     * Decides whether an intent link is routed. A view intent not yet handled whose host does not
     * start with shopUrl, or that carries a referrer, loads the last view. An intent without data
     * loads the last view only if no link was handled. Everything else is logged and passed to
     * handleStore.
     */
    open fun handleIntent(intent: Intent) {
        val action = intent.action
        val data = intent.data
        if (Intent.ACTION_VIEW == action && !didHandleUrl && data != null) {
            // host.toString() turns a missing host into the text "null", which is compared like
            // any other host.
            if (!data.host.toString().startsWith(PimConfig.shopUrl) || data.queryParameterNames.contains(GOOGLE_PLAY_URL_PARAM)) {
                loadLastView()
                return
            }
        } else if(data == null) {
            // A restored intent without data must not load the last view again after a link was
            // already handled.
            if (!didHandleUrl) {

                loadLastView()
            } else Log.i(TAG, "handleIntent: restored intent is already used")
            return
        }

        // Reached for shop links and for any data-bearing intent once a link was handled, or whose
        // action is not a view action.
        AnalyticsManager.postDeeplinkVisited(data.toString())
        handleStore(data)
    }

    /**
     * Opens a store and then its cart. The cart link is kept in uri and routed once the store has
     * loaded.
     */
    fun openCartOfStore(storeId:String) {
        val url = PimConfig.shopUrl + "/" + storeId + "/" + CART
        uri = Uri.parse(url)

        intent.putExtra(INTENT_STORE_ID, storeId)
        viewModel.persistStoreData(storeId, true)
    }
}
