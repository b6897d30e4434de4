/*
 * Runs all screen navigation for one activity with a single shared instance. It keeps a separate
 * fragment stack for each of the three tabs and puts the top of the current tab into one container
 * view, replacing whatever is there. Forward moves push onto that tab's stack and commit a
 * FragmentManager transaction. Back moves pop the stack and show the new top, or rebuild the tab's
 * root screen when nothing is left. Each push, dialog and pop is mirrored into a per-tab
 * NavigationViewModel. Screens that need a session check SessionManager first and send logged-out
 * users to a sign-in dialog or to an external login delegate. initialize must run before
 * getInstance.
 */
package com.dev.pimmer.utils.navigation

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.CountryModel
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.Promo
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.ui.addressEdit.EditAddressFragment
import com.dev.pimmer.ui.addressesList.AddressesFragment
import com.dev.pimmer.ui.cards.UserCardsFragment
import com.dev.pimmer.ui.cards.WebViewFragment
import com.dev.pimmer.ui.cart.new_.CartDeliveryFragment
import com.dev.pimmer.ui.cart.new_.CartDetailsFragment
import com.dev.pimmer.ui.cart.new_.CartItemsFragment
import com.dev.pimmer.ui.cart.new_.CartPaymentFragment
import com.dev.pimmer.ui.catalog.CatalogFragment
import com.dev.pimmer.ui.catalogItems.CatalogItemsFragment
import com.dev.pimmer.ui.catalogLoader.CatalogLoaderFragment
import com.dev.pimmer.ui.catalogSearchHints.CatalogSearchHintsFragment
import com.dev.pimmer.ui.catalogSearchResults.CatalogSearchResultsFragment
import com.dev.pimmer.ui.catalogSubcategories.CatalogSubcategoriesFragment
import com.dev.pimmer.ui.catalogSubcategories.categories.AllCategoriesDialog
import com.dev.pimmer.ui.citiesList.CitiesFragment
import com.dev.pimmer.ui.countries.CountriesFragment
import com.dev.pimmer.ui.delivery.DeliveryFragment
import com.dev.pimmer.ui.deliveryTime.DeliveryTimeFragment
import com.dev.pimmer.ui.deliveryToInstitution.DeliveryToInstitutionFragment
import com.dev.pimmer.ui.dialogs.signin.AppleSignInFragment
import com.dev.pimmer.ui.dialogs.signin.SigninPromptDialog
import com.dev.pimmer.ui.dialogs.signin.SigninPromptNavigationDestination
import com.dev.pimmer.ui.filter.FilterFragment
import com.dev.pimmer.ui.infoPages.InfoFragment
import com.dev.pimmer.ui.infoPages.pagesViewer.PageFragment
import com.dev.pimmer.ui.languages.LanguageFragment
import com.dev.pimmer.ui.map.PIMLocationPicker
import com.dev.pimmer.ui.map.PIMMapAndroidOFragment
import com.dev.pimmer.ui.map.PIMMapFragment
import com.dev.pimmer.ui.map.PIMNoMapFragment
import com.dev.pimmer.ui.map.PIMYandexMapAdnroidOFragment
import com.dev.pimmer.ui.map.PIMYandexMapFragment
import com.dev.pimmer.ui.notificationSettings.NotificationSettingsFragment
import com.dev.pimmer.ui.notifications.NotificationsFragment
import com.dev.pimmer.ui.orderDetails.OrderDetailsFragment
import com.dev.pimmer.ui.ordersHistory.OrdersHistoryFragment
import com.dev.pimmer.ui.priseRange.PriceRangeFragment
import com.dev.pimmer.ui.product.GalleryFragment
import com.dev.pimmer.ui.product.ProductFragment
import com.dev.pimmer.ui.profile.ProfileFragment
import com.dev.pimmer.ui.profileSettings.ProfileSettingsFragment
import com.dev.pimmer.ui.report.ReportFragment
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import com.dev.pimmer.ui.store.StoreNoInternetFragment
import com.dev.pimmer.ui.store.pickup.PickUpDialog
import com.dev.pimmer.ui.store.promo.PromoStoreDialog
import com.dev.pimmer.ui.views.BaseBottomDialog
import java.lang.ref.WeakReference

/**
 * Its only constructor is private, so the companion's initialize is the only way to get an
 * instance.
 */
class NavigationUtil private constructor() {
    /**
     * A weak reference, so navigation does not keep a destroyed activity alive. Every navigating
     * method reads it first and returns early when it has been cleared.
     */
    private lateinit var activity: WeakReference<FragmentActivity>
    private var containerId: Int = 0
    /**
     * Told about every fragment that becomes visible. Dialogs opened through openDialog are not
     * reported here.
     */
    private var destinationListeners: OnDestinationChangedListener? = null
    /**
     * A sign-in bundle saved while an external login is shown. callLastDestionaion replays it
     * later.
     */
    private var lastDestination: Bundle? = null

    // Tab-specific back stacks
    private val tabBackStackMap = mutableMapOf<String, FragmentStack>()
    /**
     * Per-tab view models, cached here after the first lookup through ViewModelProvider. The key
     * is the tab's name.
     */
    private val tabViewModels = mutableMapOf<String, NavigationViewModel>()
    /**
     * The tab used by every method whose tab argument is left at its default. navigateTo,
     * navigateToTab and navigateBack overwrite it, and so does any call that forces a tab.
     */
    private var currentTabId = TabId.STORE

    /**
     * One observer per tab, kept so that releaseResources can detach exactly the observers that
     * were added.
     */
    private val lifecycleObservers = mutableMapOf<TabId, NavigationViewModel.NavBackStackLifecycleObserver>()

    /**
     * Works only on the current tab's stack, so cart screens in other tabs' stacks are left as
     * they are.
     */
    fun clearCartFragmentsFromStack() {
        val tabBackStack = getTabBackStack(currentTabId.name)
        tabBackStack.removeByClass(CartDetailsFragment())
        tabBackStack.removeByClass(CartItemsFragment())
    }

    // Holds the single navigation instance
    companion object {
        const val TAG = "NavigationUtil"

        /**
         * Stays null until initialize runs. It is replaced on each later initialize call.
         */
        private var instance: NavigationUtil? = null

        /**
         * Fails fast instead of returning null, so calling it before initialize throws
         * IllegalStateException.
         */
        fun getInstance(): NavigationUtil =
            instance ?: throw IllegalStateException("NavigationUtil is not initialized")

        /**
         * Releases the previous instance first, which detaches its observers from the old
         * activity, and then builds a fresh instance with empty stacks for the new activity and
         * container.
         */
        fun initialize(
            activity: FragmentActivity,
            containerId: Int,
            listener: OnDestinationChangedListener,
        ) {
            // Clean up existing instance
            instance?.releaseResources()

            // Initialize new instance
            instance = NavigationUtil().apply {
                // These three fields are set before any navigation can happen, because the
                // instance is only published once the apply block ends.
                this.activity = WeakReference(activity)
                this.containerId = containerId
                this.destinationListeners = listener
                // Observe lifecycle for all tabs
                observeTabLifecycle(activity, TabId.STORE)
                // Registers one observer for each of the three tabs, each bound to that tab's own
                // NavigationViewModel.
                observeTabLifecycle(activity, TabId.CATALOG)
                observeTabLifecycle(activity, TabId.INFO)
            }
        }
    }

    /**
     * Shows the sign-in prompt again with the bundle saved by openSignIn when the external login
     * delegate was used. It does nothing when no bundle is saved.
     */
    fun callLastDestionaion() {
        if (lastDestination != null) {
            openDialog(SigninPromptDialog(), lastDestination)
            // Cleared after use, so one saved destination is replayed at most once.
            lastDestination = null
        }
    }

    // Create bundle for fragments
    private fun createCatalogBundle(
        storeId: String? = null,
        productId: String? = null,
        categoryId: String? = null,
    ): Bundle =
        Bundle().apply {
            // A null argument is still written, so the key is present with a null value rather
            // than missing.
            putString("bundle_categoryId", categoryId)
            putString("bundle_productId", productId)
            putString("bundle_storeId", storeId)
        }

    /**
     * Holds the same two keys as createReportBundle, but ProductFragment receives them instead.
     */
    private fun createProductBundle(productId: String? = null, storeId: String? = null): Bundle =
        Bundle().apply {
            putString("bundle_storeId", storeId)
            putString("bundle_productId", productId)
        }

    /**
     * Used for both the cities and the countries screens. Either way the model goes under the same
     * bundle_country key.
     */
    private fun createCitiesBundle(model: CountryModel): Bundle =
        Bundle().apply {
            putParcelable("bundle_country", model)
        }

    /**
     * fromCart defaults to false, so the flag is always present even when the caller leaves it
     * out.
     */
    private fun createDeliveryInstitutionBundle(
        shippingAddressId: String? = null,
        fromCart: Boolean = false,
    ): Bundle =
        Bundle().apply {
            putString("bundle_shippingAddressId", shippingAddressId)
            putBoolean("bundle_fromCart", fromCart)
        }

    private fun createDeliveryTimeBundle(deliveryTimeId: String?): Bundle =
        Bundle().apply {
            putString("bundle_deliveryTimeId", deliveryTimeId)
        }

    private fun createCatalogSubcategoriesBundle(
        storeId: String? = null,
        categoryName: String? = null,
        categoryId: String? = null,
    ): Bundle =
        Bundle().apply {
            putString("bundle_categoryId", categoryId)
            putString("bundle_categoryName", categoryName)
            putString("bundle_storeId", storeId)
        }

    /**
     * Holds a single, possibly null, shipping address id for DeliveryFragment.
     */
    private fun createDeliveryBundle(shippingAddressId: String?): Bundle {
        return Bundle().apply {
            putString("bundle_shippingAddressId", shippingAddressId)
        }
    }

    private fun createCatalogItemsBundle(
        storeId: String? = null,
        categoryName: String? = null,
        categoryId: String? = null,
        isFavorite: Boolean = false,
    ): Bundle =
        Bundle().apply {
            putString("bundle_categoryId", categoryId)
            putString("bundle_categoryName", categoryName)
            putString("bundle_storeId", storeId)
            putBoolean("bundle_isFavorite", isFavorite)
        }

    private fun createCatalogLoaderBundle(categoryId: String? = null): Bundle =
        Bundle().apply {
            putString("bundle_categoryId", categoryId)
        }

    /**
     * Shares its category, catalog and query keys with createPriceRangeBundle. Only the filter
     * bundle adds the initial total.
     */
    private fun createFilterBundle(
        isCatalog: Boolean,
        categoryId: String?,
        initialTotal: Int,
        query: String?,
    ): Bundle =
        Bundle().apply {
            putString("bundle_categoryId", categoryId)
            putBoolean("bundle_isCatalog", isCatalog)
            putInt("bundle_filterInitialTotal", initialTotal)
            putString("bundle_query", query)
        }

    private fun createPriceRangeBundle(
        isCatalog: Boolean,
        categoryId: String?,
        query: String?,
    ): Bundle =
        Bundle().apply {
            putString("bundle_categoryId", categoryId)
            putBoolean("bundle_isCatalog", isCatalog)
            putString("bundle_query", query)
        }

    /**
     * The category list is passed as one JSON string rather than as parcelables.
     */
    private fun createAllCategoriesBundle(listJson: String?): Bundle =
        Bundle().apply {
            putString("bundle_listJSON", listJson)
        }

    private fun createSearchResultBundle(
        storeId: String? = null,
        query: String?,
        isDefault: Boolean,
        isSales: Boolean,
    ): Bundle =
        Bundle().apply {
            putString("bundle_storeId", storeId)
            putBoolean("bundle_isSales", isSales)
            putBoolean("bundle_isDefault", isDefault)
            putString("bundle_query", query)
        }

    /**
     * This builder and createPromoBundle are public, unlike the other bundle builders.
     */
    fun createStoreBundle(
        storeId: String? = null,
        storeCode: String? = null,
    ): Bundle =
        Bundle().apply {
            putString("bundle_storeId", storeId)
            putString("bundle_storeCode", storeCode)
        }

    /**
     * storeId cannot be null here, while the promo object and the promo id may each be left out.
     */
    fun createPromoBundle(storeId: String, promo: Promo? = null, promoId: String? = null): Bundle =
        Bundle().apply {
            putString("bundle_storeId", storeId)
            putString("bundle_promoId", promoId)
            // The promo object and promoId are written side by side, so the dialog may get either
            // one or both.
            putParcelable("bundle_promo", promo)
        }

    private fun createAddressBundle(
        hasStore: Boolean = true,
        createIfEmpty: Boolean = false,
    ): Bundle =
        Bundle().apply {
            putBoolean("bundle_hasStore", hasStore)
            putBoolean("bundle_createIfEmpty", createIfEmpty)
        }

    private fun createEditAddressBundle(
        address: DeliveryAddress?,
        isEdit: Boolean,
        hasStore: Boolean,
    ): Bundle =
        Bundle().apply {
            putParcelable("bundle_address", address)
            putBoolean("bundle_isEdit", isEdit)
            putBoolean("bundle_hasStore", hasStore)
        }

    private fun createMapBundle(data: UsersLocationData?): Bundle =
        Bundle().apply {
            putParcelable("bundle_coordinates", data)
        }

    private fun createReportBundle(productId: String? = null, storeId: String? = null): Bundle =
        Bundle().apply {
            putString("bundle_storeId", storeId)
            putString("bundle_productId", productId)
        }

    private fun createOrderDetailsBundle(orderId: String?, orderedNow: Boolean = false): Bundle =
        Bundle().apply {
            putString("bundle_orderId", orderId)
            putBoolean("bundle_orderedNow", orderedNow)
        }

    private fun createNotificationBundle(storeId: String?): Bundle =
        Bundle().apply {
            // A String is Serializable, so this id is stored with putSerializable rather than
            // putString as in the other builders.
            putSerializable("bundle_storeId", storeId)
        }

    /**
     * openSignIn and openSignInApple add one more key to this bundle, built from the destination's
     * label.
     */
    private fun createSignInBundle(destination: SigninPromptNavigationDestination): Bundle =
        Bundle().apply {
            putSerializable("bundle_destination", destination)
        }

    private fun createOrdersBundle(hasStore: Boolean = true): Bundle =
        Bundle().apply {
            putBoolean("bundle_hasStore", hasStore)
        }

    private fun createPickUpBundle(deliveryId: String?): Bundle =
        Bundle().apply {
            putString("bundle_deliveryId", deliveryId)
        }

    private fun createGalleryBundle(url: String?): Bundle =
        Bundle().apply {
            putString("bundle_url", url)
        }

    private fun createWebViewBundle(
        url: String?,
        pageTitle: String?,
        callBackUrl: String? = null,
        failCallBackUrl: String? = null,
        resultType: String? = null,
    ): Bundle =
        Bundle().apply {
            putString("bundle_url", url)
            putString("bundle_pageTitle", pageTitle)
            putString("bundle_callBackUrl", callBackUrl)
            putString("bundle_failCallBackUrl", failCallBackUrl)
            putString("bundle_resultType", resultType)
        }

    /**
     * Parameter order here is title, infoId, orderId, storeCode, infoUrl, infoText. goToPage
     * passes its url and text arguments in that swapped order to match.
     */
    private fun createPageBundle(
        title: String? = null,
        infoId: String? = null,
        orderId: String? = null,
        storeCode: String? = null,
        infoUrl: String? = null,
        infoText: String? = null,
    ): Bundle =
        Bundle().apply {
            putString("bundle_infoTitle", title)
            putString("bundle_infoId", infoId)
            putString("bundle_storeCode", storeCode)
            putString("bundle_orderId", orderId)
            putString("bundle_infoUrl", infoUrl)
            putString("bundle_infoText", infoText)
        }

    // Get or create NavigationViewModel for specific tab
    private fun getNavigationViewModel(
        fragmentActivity: FragmentActivity,
        id: TabId,
    ): NavigationViewModel {
        // Looks the model up once per tab and then serves it from tabViewModels. restartNavigation
        // and releaseResources clear this map, so the next call fetches the model again.
        return tabViewModels.getOrPut(id.name) {
            // Keyed by the tab's name, so each tab gets its own NavigationViewModel scoped to the
            // activity.
            ViewModelProvider(fragmentActivity)[id.name, NavigationViewModel::class.java]
        }
    }

    // Get or create back stack for specific tab
    private fun getTabBackStack(key: String): FragmentStack =
        tabBackStackMap.getOrPut(key) { FragmentStack() }

    // Check if current fragment is base for a tab
    private fun isBase(id: TabId = currentTabId): Boolean {
        // An empty stack gives null, and no fragment type matches null, so the result is false.
        val currentFragment = getCurrentFragment(id)
        // True only when the top of the tab's stack is that tab's root type. For example, STORE
        // with a ProductFragment on top gives false.
        return when (id) {
            TabId.STORE -> currentFragment is StoreFragmentMainPage
            TabId.CATALOG -> currentFragment is CatalogFragment
            TabId.INFO -> currentFragment is InfoFragment
        } == true
    }

    // Go to base fragment for a specific tab
    private fun moveToBase(id: TabId = currentTabId) {
        // Always builds a new root fragment. It does not look for one already further down the
        // stack.
        val fragment: BaseFragment = when (id) {
            TabId.STORE -> StoreFragmentMainPage()
            TabId.CATALOG -> CatalogFragment()
            TabId.INFO -> InfoFragment()
        }
        // When the activity is gone, nothing is pushed and the listener is not called.
        val fragmentActivity = activity.get() ?: return
        // Pushed only onto the internal tab stack. No FragmentManager back stack entry is added
        // here.
        getTabBackStack(id.name).push(fragment)
        val fragmentManager: FragmentManager = fragmentActivity.supportFragmentManager
        // Replaces the container without addToBackStack, so the system back stack does not record
        // this move.
        fragmentManager.beginTransaction().replace(containerId, fragment).commit()
        destinationListeners?.onDestinationChanged(fragment)
    }

    // Core navigation function
    private fun navigateTo(
        fragment: Fragment,
        bundle: Bundle? = null,
        tabId: TabId = currentTabId,
    ) {
        // When the activity has been released, the whole call, including the change of tab, is
        // skipped.
        val fragmentActivity = activity.get() ?: return

        // Set before any other step, so later calls that use the default tab act on the tab just
        // navigated into.
        currentTabId = tabId
        // A null bundle replaces any arguments the fragment already had.
        fragment.arguments = bundle
        val fragmentManager: FragmentManager = fragmentActivity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction().replace(containerId, fragment)

        // Add to tab-specific back stack
        getTabBackStack(tabId.name).run {
            // Adds the move to the FragmentManager back stack and also pushes the fragment onto
            // the internal tab stack.
            transaction.addToBackStack(null)
            push(fragment)
        }

        // Commit transaction and notify listeners
        try {
            // After the activity's state has been saved, a plain commit throws, so the
            // loss-allowing commit is used then. If commit still throws IllegalStateException, the
            // catch retries with the loss-allowing commit.
            if (fragmentManager.isStateSaved) transaction.commitAllowingStateLoss() else transaction.commit()
        } catch (e: IllegalStateException) {
            transaction.commitAllowingStateLoss()
        }
        // The listener is notified as soon as the transaction is queued. It does not wait for the
        // commit to finish.
        destinationListeners?.onDestinationChanged(fragment)

        // Update ViewModel
        getNavigationViewModel(fragmentActivity, tabId).saveFragmentState(fragment)
    }

    // Navigation that first takes the cart items fragment out of the tab back stack
    private fun navigateToExclusive(
        fragment: Fragment,
        bundle: Bundle? = null,
        id: TabId = currentTabId,
    ) {
        // Only a CartItemsFragment triggers the removal. Any other fragment goes straight to
        // navigateTo unchanged.
        if (fragment is CartItemsFragment) getTabBackStack(id.name).removeByClass(fragment)
        navigateTo(fragment, bundle, id)
    }

    /**
     * Dialogs are not pushed onto the tab stack, so navigateBack and navigateBackToBase never
     * close them. They are only recorded in the tab's view model.
     */
    private fun openDialog(
        dialog: DialogFragment,
        bundle: Bundle? = null,
        tag: String? = null,
        id: TabId = currentTabId,
    ) {
        // The dialog is never shown once the activity reference has been cleared.
        val fragmentActivity = activity.get() ?: return
        val fragmentManager: FragmentManager = fragmentActivity.supportFragmentManager
        // Set arguments and show dialog
        dialog.apply {
            // A null tag is passed through to show unchanged.
            arguments = bundle
            show(fragmentManager, tag)
        }
        // Update ViewModel
        getNavigationViewModel(fragmentActivity, id).saveFragmentState(dialog)
    }

    /**
     * Switches tabs by showing the top of the target tab's stack, so each tab comes back where it
     * was left.
     */
    fun navigateToTab(tabId: TabId = currentTabId) {
        val fragmentActivity = activity.get() ?: return

        // Update current tab first
        currentTabId = tabId

        val fragmentManager: FragmentManager = fragmentActivity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // Get current fragment or create base for this tab
        val currentFragment = getTabBackStack(tabId.name).top()
        // When the tab's stack is empty, a new root fragment is created and pushed, so the next
        // visit finds it on top.
        val targetFragment = currentFragment ?: when (tabId) {
            TabId.STORE -> StoreFragmentMainPage()
            TabId.CATALOG -> CatalogFragment()
            TabId.INFO -> InfoFragment()
        }.also {
            getTabBackStack(tabId.name).push(it)
        }

        // No addToBackStack and no view model update here, unlike navigateTo. It also uses a plain
        // commit, not the state-loss fallback.
        transaction.replace(containerId, targetFragment)
        transaction.commit()

        destinationListeners?.onDestinationChanged(targetFragment)
    }

    /**
     * Called by initialize for each tab. A second call for the same tab replaces the stored
     * observer in the map, but the earlier observer stays attached to the activity.
     */
    fun observeTabLifecycle(activity: FragmentActivity, tabId: TabId) {
        val observer = NavigationViewModel.NavBackStackLifecycleObserver(
            navigationViewModel = getNavigationViewModel(activity, tabId)
        )
        // Stored by tab id so that removeTabLifecycleObserver can find and detach it.
        lifecycleObservers[tabId] = observer
        activity.lifecycle.addObserver(observer)
    }

    /**
     * Tears down everything on screen and in the stacks, then either shows the store root or, when
     * releaseAll is set, releases the instance entirely.
     */
    fun restartNavigation(releaseAll: Boolean = false) {
        val fragmentActivity = activity.get() ?: return
        val fragmentManager: FragmentManager = fragmentActivity.supportFragmentManager

        // Remove current fragment
        getCurrentFragment()?.let { fragment ->
            try {
                // Each removal and the pop below sits in its own try block, so one failure is
                // logged and the remaining steps still run.
                fragmentManager.beginTransaction().remove(fragment).commit()
            } catch (e: Exception) {
                Log.i(TAG, "restartNavigation: can't remove fragment")
            }
        }
        try {
            // Removes whatever the container actually holds, which may differ from the top of the
            // internal stack.
            fragmentManager.findFragmentById(containerId)?.let{
                fragmentManager.beginTransaction().remove(it).commit()
            }
        } catch (e: Exception) {
            Log.i(TAG, "restartNavigation: can't remove findFragmentById fragment")
        }
        try {
            // Pops every FragmentManager back stack entry, including those added by navigateTo.
            fragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } catch (e: Exception) {
            Log.i(TAG, "restartNavigation: can't fragmentManager.popBackStack")
        }

        // Clear all tab back stacks and view models
        tabBackStackMap.forEach {
            it.value.clear()
        }
        tabBackStackMap.clear()
        // Only the local cache is cleared. The view models themselves stay in the activity's
        // ViewModelProvider and are fetched again on next use.
        tabViewModels.clear()

        // Reset to store tab
        currentTabId = TabId.STORE
        // After releaseResources the activity reference is cleared, so later navigation calls on
        // this instance return early until initialize runs again.
        if (releaseAll) {
            releaseResources()
        } else {
            moveToBase()
        }
    }

    /**
     * True for API 29 and below. selectMapFragment uses this to choose between the two Yandex map
     * fragments.
     */
    private fun isAndroidVersionLessThanOrEqualToQ(): Boolean {
        return android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q
    }

    /**
     * Gives false on API 28 and up when the activity is gone. Below API 28 it gives true when the
     * activity is gone, because no WebView is attempted and no exception is raised.
     */
    private fun hasWebViewFeature(): Boolean {
        // From API 28 the package manager can answer directly. Older versions fall back to trying
        // to create a WebView.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            val pm: PackageManager? = activity.get()?.packageManager
            pm != null && pm.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
        } else {
            // Creating a WebView fails when no WebView implementation is available
            try {
                // The WebView is only built as a probe and is then dropped.
                activity.get()?.let { WebView(it) }
                true
            } catch (e: Exception) {
                false
            }
        }
    }


    /**
     * Checks whether the package com.android.vending can be found. A NameNotFoundException means
     * it is absent.
     */
    private fun isGooglePlayStoreInstalled(): Boolean {
        val pm = activity.get()?.packageManager
        return if (pm != null) {
            try {
                // Only success or the exception matters here. The returned PackageInfo is ignored.
                pm.getPackageInfo(
                    "com.android.vending",
                    PackageManager.GET_ACTIVITIES
                )
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        } else {
            // With no activity the answer defaults to true.
            true
        }
    }

    /**
     * Pops the tab stack down to the last fragment of the given class and shows it. For example,
     * with A, B, C, D and B as the target, the index is 1, so D and C are popped and B is shown.
     * The result is false when no fragment of that class is in the stack.
     */
    fun navigateBackToFragmentOfType(
        tabId: TabId = currentTabId,
        toKindOfFragment: Class<out Fragment>,
    ): Boolean {
        val fragmentActivity = activity.get() ?: return false
        val fragmentManager: FragmentManager = fragmentActivity.supportFragmentManager
        val tabBackStack = getTabBackStack(tabId.name)
        // indexOfLast gives the match nearest the top, so the newest fragment of that type is the
        // one kept.
        val index = tabBackStack.indexOfLast(toKindOfFragment)
        if (index == -1) return false
        // Each popped fragment is also removed from the view model's saved state.
        while (tabBackStack.size() > index + 1) tabBackStack.pop()?.let {
            getNavigationViewModel(fragmentActivity, currentTabId).removeFragmentState(it)
        }
        // Shown with a plain replace, without touching the FragmentManager back stack.
        val prevFragment = tabBackStack.top()
        prevFragment?.let {
            fragmentManager.beginTransaction().replace(containerId, it).commit()
            destinationListeners?.onDestinationChanged(it)
        }
        return true
    }

    /**
     * The loop body runs at least once, so a tab already at its root still takes one back step
     * first. That step pops the root, and moveToBase then pushes a new one.
     */
    fun navigateBackToBase(tabId: TabId = currentTabId) {
        do {
            navigateBack(tabId)
        } while (!isBase(tabId))
    }

    /**
     * Returns false only when the activity is gone or the pop yields nothing. An empty stack still
     * counts as handled, after the root is rebuilt.
     */
    fun navigateBack(tabId: TabId = currentTabId): Boolean {
        val fragmentActivity = activity.get() ?: return false

        // Set before moveToBase is called below, because moveToBase uses currentTabId by default
        // and must rebuild this same tab.
        currentTabId = tabId
        val fragmentManager = fragmentActivity.supportFragmentManager
        val tabBackStack = getTabBackStack(tabId.name)

        // Handle empty back stack
        if (tabBackStack.isEmpty()) {
            // With nothing to pop, the tab's root is created and shown.
            moveToBase()
            return true
        }

        // Remove current fragment
        val poppedFragment = tabBackStack.pop() ?: run {
            // A stack that is not empty but still pops null is handled the same way, except that
            // it returns false.
            moveToBase()
            return false
        }
        // Keeps the tab's view model in step with the stack.
        getNavigationViewModel(fragmentActivity, tabId).removeFragmentState(poppedFragment)

        // Get previous fragment
        val prevFragment = tabBackStack.top()

        // Show previous fragment or base if no previous
        prevFragment?.let {
            // Only the internal stack is popped, so FragmentManager back stack entries added by
            // navigateTo stay in place.
            fragmentManager.beginTransaction().replace(containerId, it).commit()
            destinationListeners?.onDestinationChanged(it)
        } ?: moveToBase()

        return true
    }

    // Dialogs and special cases
    fun openAllCategories(listJSON: String) {
        openDialog(
            AllCategoriesDialog(),
            createAllCategoriesBundle(listJSON)
        )
    }

    /**
     * Signed-in users get the pick-up dialog directly. Others go through openSignIn with the
     * delivery id as the extra, so it can be handed on after sign-in.
     */
    fun openPickUp(deliveryId: String) {
        if (SessionManager.isLoggedIn)
            openDialog(PickUpDialog(), createPickUpBundle(deliveryId))
        else openSignIn(SigninPromptNavigationDestination.PICK_UP_POPUP, deliveryId)
    }

    /**
     * Needs no session check. The promo and promoId are passed through as given.
     */
    fun openPromo(storeId: String, promo: Promo? = null, promoId: String? = null) {
        openDialog(PromoStoreDialog(), createPromoBundle(storeId, promo, promoId))
    }

    /**
     * Sends a user who is already signed in straight to the requested screen. Anyone else gets the
     * sign-in prompt, or the external login delegate when one is set.
     */
    fun openSignIn(
        destination: SigninPromptNavigationDestination,
        extra: String? = null,
    ) {
        val bundle = createSignInBundle(destination)
        // The extra is stored under a key built from the destination's label. It is stored even
        // when null.
        bundle.putString("bundle_${destination.label}", extra)
        // For signed-in users the listed destinations navigate and return, so no dialog opens. Any
        // other destination still shows SigninPromptDialog.
        val dialog = if (SessionManager.isLoggedIn) {
            when (destination) {
                SigninPromptNavigationDestination.CART -> {
                    getInstance().goToCart()
                    return
                }
                SigninPromptNavigationDestination.PROFILE -> {
                    getInstance().goToProfile()
                    return
                }
                SigninPromptNavigationDestination.PICK_UP_POPUP -> {
                    extra?.let { getInstance().openPickUp(it) }
                    return
                }
                SigninPromptNavigationDestination.ORDER_DETAILS -> {
                    extra?.let { getInstance().goToOrderDetails(it) }
                    return
                }
                SigninPromptNavigationDestination.NOTIFICATIONS -> {
                    getInstance().goToNotifications(extra)
                    return
                }
                SigninPromptNavigationDestination.ORDERS -> {
                    // Opens the orders list first and then the order details, so going back from
                    // the details leads to the list.
                    getInstance().goToOrders()
                    extra?.let { getInstance().goToOrderDetails(it) }
                    return
                }
                else -> SigninPromptDialog()
            }
        } else {
            // When the delegate exists, the bundle is kept in lastDestination and the delegate's
            // login is opened instead of the built-in dialog.
            if(SDKInteraction.loginDelegate != null) {
                lastDestination = bundle
                SDKInteraction.loginDelegate?.openLogin()
                return
            }
            // Shown when no delegate is set. This dialog is the value of the else branch and is
            // opened below.
            SigninPromptDialog()

        }

        // Reached only when no branch above returned early.
        openDialog(dialog, bundle)
    }

    /**
     * Builds the same bundle as openSignIn but pushes a full-screen fragment instead of a dialog.
     * It does not check the session first.
     */
    fun openSignInApple(destination: SigninPromptNavigationDestination, extra: String? = null) {
        val bundle = createSignInBundle(destination)
        bundle.putString("bundle_${destination.label}", extra)
        navigateTo(AppleSignInFragment(), bundle)
    }

    /**
     * Detaches observers from the activity only while it still exists. After that it drops every
     * cached stack, view model and reference.
     */
    private fun releaseResources() {
        activity.get()?.let { fragmentActivity ->
            // Remove all lifecycle observers
            removeTabLifecycleObserver(fragmentActivity, TabId.STORE)
            removeTabLifecycleObserver(fragmentActivity, TabId.CATALOG)
            removeTabLifecycleObserver(fragmentActivity, TabId.INFO)
        }
        // Clear all collections
        lifecycleObservers.clear()
        // The stacks are dropped from the map without being emptied, unlike in restartNavigation.
        tabBackStackMap.clear()
        tabViewModels.clear()

        // Clear references
        activity.clear()
        // After this no listener receives destination changes until initialize runs again.
        destinationListeners = null
    }

    /**
     * Removes the tab's entry only when an observer is stored, so calling it twice is harmless.
     */
    private fun removeTabLifecycleObserver(activity: FragmentActivity, id: TabId) {
        lifecycleObservers[id]?.let { observer ->
            activity.lifecycle.removeObserver(observer)
            lifecycleObservers.remove(id)
        }
    }

    /**
     * Reads the internal tab stack, not the FragmentManager, so open dialogs are never returned
     * here.
     */
    fun getCurrentFragment(tabId: TabId = currentTabId): Fragment? =
        getTabBackStack(tabId.name).top()

    /**
     * Opened as a dialog on the current tab with no arguments bundle. Title and description go to
     * the constructor.
     */
    fun showBaseDialog(title: String, description: String) {
        openDialog(BaseBottomDialog(title, description))
    }

    /**
     * Both flags fall back to their defaults when not given, which are true and false.
     */
    fun goToAddresses(hasStore: Boolean = true, createIfEmpty: Boolean = false) {
        navigateTo(AddressesFragment(), createAddressBundle(hasStore, createIfEmpty))
    }

    fun goToCart() {
        // Signed-in users go through navigateToExclusive. Others are sent to sign-in with the CART
        // destination.
        if (SessionManager.isLoggedIn) navigateToExclusive(CartItemsFragment())
        else openSignIn(SigninPromptNavigationDestination.CART)
    }

    fun goToCartDelivery() {
        navigateTo(CartDeliveryFragment())
    }

    fun goToCartDetails() {
        navigateTo(CartDetailsFragment())
    }

    fun goToCartPayment() {
        navigateTo(CartPaymentFragment())
    }

    /**
     * Pushes another CatalogFragment onto the current tab's stack. It does not switch to the
     * catalog tab.
     */
    fun goToCatalog(storeId: String? = null, productId: String? = null, categoryId: String? = null) {
        navigateTo(CatalogFragment(), createCatalogBundle(storeId, productId, categoryId))
    }

    fun goToCatalogItems(
        storeId: String? = null,
        categoryName: String? = null,
        categoryId: String? = null,
        isFavorite: Boolean = false,
    ) {
        navigateTo(CatalogItemsFragment(), createCatalogItemsBundle(storeId, categoryName, categoryId, isFavorite))
    }

    fun goToCatalogLoader(categoryId: String? = null) {
        navigateTo(CatalogLoaderFragment(), createCatalogLoaderBundle(categoryId))
    }

    fun goToCatalogSearchHints() {
        navigateTo(CatalogSearchHintsFragment())
    }

    fun goToCatalogSubcategories(storeId: String? = null, categoryName: String? = null, categoryId: String? = null) {
        navigateTo(CatalogSubcategoriesFragment(), createCatalogSubcategoriesBundle(storeId, categoryName, categoryId))
    }

    /**
     * A null model gives no arguments bundle at all.
     */
    fun goToCities(model: CountryModel?) {
        navigateTo(CitiesFragment(), model?.let { createCitiesBundle(it) })
    }

    fun goToCountry(model: CountryModel?) {
        // Uses the same bundle builder and key as goToCities.
        navigateTo(CountriesFragment(), model?.let { createCitiesBundle(it) })
    }

    fun goToDelivery(shippingAddressId: String? = null) {
        navigateTo(DeliveryFragment(), createDeliveryBundle(shippingAddressId))
    }

    fun goToDeliveryInstitution(shippingAddressId: String? = null, fromCart: Boolean = false) {
        navigateTo(DeliveryToInstitutionFragment(), createDeliveryInstitutionBundle(shippingAddressId, fromCart))
    }

    fun goToDeliveryTime(deliveryTimeId: String? = null) {
        navigateTo(DeliveryTimeFragment(), createDeliveryTimeBundle(deliveryTimeId))
    }

    /**
     * isEdit has no default and must always be passed. address may be null.
     */
    fun goToEditAddress(address: DeliveryAddress? = null, isEdit: Boolean, hasStore: Boolean = true) {
        navigateTo(EditAddressFragment(), createEditAddressBundle(address, isEdit, hasStore))
    }

    fun goToFilter(isCatalog: Boolean, categoryId: String, initialTotal: Int, query: String) {
        navigateTo(
            FilterFragment(),
            createFilterBundle(isCatalog, categoryId, initialTotal, query)
        )
    }

    fun goToGallery(url: String) {
        navigateTo(GalleryFragment(), createGalleryBundle(url))
    }

    fun goToLanguage() {
        navigateTo(LanguageFragment())
    }

    fun goToMap(data: UsersLocationData? = null) {

        // With no location given, the configured map center is used, so the bundle always holds
        // coordinates.
        navigateTo(selectMapFragment(), createMapBundle(data ?: PimConfig.mapCenter()))
    }
    /**
     * Chooses the map screen in order of preference. If the Yandex map is enabled with WebView on
     * API 29 or lower, PIMYandexMapAdnroidOFragment is used. With WebView on API 30 or higher,
     * PIMYandexMapFragment is used. Without WebView but with the Play Store,
     * PIMMapAndroidOFragment is used, and otherwise PIMNoMapFragment.
     */
    fun selectMapFragment(): PIMLocationPicker {
        return if (PimConfig.useYandexMap()) {
            // hasWebViewFeature may run twice when the first condition fails. Below API 28, each
            // run creates a probe WebView.
            if (isAndroidVersionLessThanOrEqualToQ() && hasWebViewFeature()) {
                Log.i(TAG, "Using Yandex Map on Android <= Q with WebView")
                PIMYandexMapAdnroidOFragment()
            } else if (hasWebViewFeature()) {
                Log.i(TAG, "Using Yandex Map on Android > Q with WebView")
                PIMYandexMapFragment()
            } else if(isGooglePlayStoreInstalled()){
                Log.i(TAG, "Using Map when isGooglePlayStoreInstalled")
                PIMMapAndroidOFragment()
            } else {
                Log.i(TAG, "Using play store not available")
                PIMNoMapFragment()
            }
        } else {
            Log.d(TAG, "Using Default Map")
            PIMMapFragment()
        }
    }

    fun goToNoInternet() {
        // Always pushed onto the store tab's stack, whatever tab is current.
        navigateTo(StoreNoInternetFragment(), tabId = TabId.STORE)
    }

    fun goToNotificationSettings() {
        navigateTo(NotificationSettingsFragment())
    }

    fun goToNotifications(storeId: String? = null) {
        // A null store id gives no arguments bundle. The same id goes on as the sign-in extra for
        // logged-out users.
        if (SessionManager.isLoggedIn) navigateTo(NotificationsFragment(), storeId?.let { createNotificationBundle(it) })
        else  openSignIn(SigninPromptNavigationDestination.NOTIFICATIONS, storeId)
    }

    fun goToOrderDetails(orderId: String, orderedNow: Boolean = false) {
        // A logged-out user is sent to sign-in with the order id, so the details can be opened
        // after sign-in.
        if (SessionManager.isLoggedIn)  navigateTo(OrderDetailsFragment(), createOrderDetailsBundle(orderId, orderedNow))
        else openSignIn(SigninPromptNavigationDestination.ORDER_DETAILS, orderId)

    }

    fun goToOrders(hasStore: Boolean = true) {
        if (SessionManager.isLoggedIn)  navigateTo(OrdersHistoryFragment(), createOrdersBundle(hasStore))
        else   openSignIn(SigninPromptNavigationDestination.ORDERS)

    }
    /**
     * With no session, the order id goes on as the sign-in extra, and openSignIn opens the list
     * and details later.
     */
    fun goToOrdersAndDetails(orderId : String? = null ) {
        if (SessionManager.isLoggedIn) {
            // Opens the list with hasStore set to false, then pushes the details on top when an id
            // is given.
            goToOrders(false)
            orderId?.let { goToOrderDetails(orderId) }
        }  else   openSignIn(SigninPromptNavigationDestination.ORDERS, orderId)
    }

    fun goToPage(
        title: String? = null,
        infoId: String? = null,
        orderId: String? = null,
        storeCode: String? = null,
        text: String? = null,
        url: String? = null,
    ) {
        // text and url are passed swapped relative to this method's own parameter order, so each
        // lands in the builder's matching infoText and infoUrl slot.
        navigateTo(PageFragment(), createPageBundle(title, infoId, orderId, storeCode, url, text))
    }

    fun goToPriceRange(isCatalog: Boolean, categoryId: String, query: String) {
        navigateTo(PriceRangeFragment(), createPriceRangeBundle(isCatalog, categoryId, query))
    }

    fun goToProduct(productId: String? = null, storeId: String? = null) {
        navigateTo(ProductFragment(), createProductBundle(productId, storeId))
    }

    fun goToProfile() {
        // Forces the info tab, so currentTabId becomes INFO from here on.
        if (SessionManager.isLoggedIn)  navigateTo(ProfileFragment(), tabId = TabId.INFO)
        else  openSignIn(SigninPromptNavigationDestination.PROFILE)
    }

    fun goToReport(productId: String? = null, storeId: String? = null) {
        navigateTo(ReportFragment(), createReportBundle(productId, storeId))
    }

    fun goToSearchResult(storeId: String? = null, query: String, isDefault: Boolean = true, isSales: Boolean = false) {
        navigateTo(CatalogSearchResultsFragment(), createSearchResultBundle(storeId, query, isDefault, isSales))
    }

    fun goToSettings() {
        navigateTo(ProfileSettingsFragment())
    }

    /**
     * Pushes a new store main page onto the current tab's stack rather than going back to the
     * existing root.
     */
    fun openStore(
        storeId: String? = null,
        storeCode: String? = null,
    ) {
        navigateTo(StoreFragmentMainPage(), createStoreBundle(storeId, storeCode))
    }

    fun goToUserCards() {
        navigateTo(UserCardsFragment())
    }

    fun goToWebView(
        url: String,
        pageTitle: String,
        callBackUrl: String? = null,
        failCallBackUrl: String? = null,
        resultType: String? = null,
    ) {
        // Named arguments keep each callback URL in its right slot. Any of them left unset is
        // stored as null.
        navigateTo(WebViewFragment(), createWebViewBundle(
            url = url,
            pageTitle = pageTitle,
            callBackUrl = callBackUrl,
            failCallBackUrl = failCallBackUrl,
            resultType = resultType
        ))
    }
}
