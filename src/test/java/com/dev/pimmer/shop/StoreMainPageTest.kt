/*
 * Robolectric tests of the store main page and the toolbar, links and dialogs it opens. They cover
 * paging of main-page sections, navigation while the activity is stopped, bookmark and share, and
 * promo activation. They also cover pick-up links, the offline screen with pull-to-refresh, the
 * age check and a bookmark made before the host's own sign-in. Signed-out actions are expected to
 * stop at a sign-in prompt or the host's login, and send nothing to the server.
 */
package com.dev.pimmer.shop

import android.content.Intent
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionManager
import com.dev.pimmer.R
import com.dev.pimmer.PimAuthData
import com.dev.pimmer.PimConfig
import com.dev.pimmer.TestStore
import com.dev.pimmer.interaction.LoginInterface
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.ui.dialogs.signin.SigninPromptDialog
import com.dev.pimmer.ui.catalogItems.CatalogItemsFragment
import com.dev.pimmer.ui.product.ProductFragment
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import com.dev.pimmer.ui.store.StoreNoInternetFragment
import com.dev.pimmer.utils.navigation.NavigationUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreMainPageTest {
    @Before
    fun setUp() = Shop.freshSession()

    @After
    fun settle() = TestStore.settle()

    @Test
    fun mainPageShowsItsSectionsPageByPage() {
        val activity = TestStore.launch().get()
        Shop.waitFor(activity, "the first sections") { "Акции" in TestStore.shown(activity) }
        val first = Shop.requests("mainpage").first()
        // The first main-page request asks for sections at offset 0 with limit 2.
        assertEquals("0" to "2", first.query()["offset"] to first.query()["limit"])
        assertTrue(TestStore.shown(activity).containsAll(listOf("Фермерская лавка", "Свежие продукты с фермы с доставкой на дом")))

        val list = activity.findViewById<RecyclerView>(R.id.pim_recyclerView)
        // Sections load two at a time while scrolling, at offsets 0, 2, 4 and then 6 for the last
        // page.
        Shop.scrollUntil(list, "the next page") { "Популярное" in TestStore.shown(activity) }
        assertTrue(Shop.requests("mainpage").any { it.query()["offset"] == "2" && it.query()["limit"] == "2" })
        Shop.scrollUntil(list, "the last page") { "Напитки" in TestStore.shown(activity) && Shop.requests("mainpage").any { it.query()["offset"] == "6" } }
    }

    @Test
    fun aScreenOpenedWhileTheSdkIsInTheBackgroundShowsOnReturn() {
        val controller = TestStore.launch()
        val activity = controller.get()
        Shop.waitFor(activity, "the store") { "Акции" in TestStore.shown(activity) }
        // Stopping the controller puts the activity in the background before navigation is
        // requested.
        controller.pause().stop()
        NavigationUtil.getInstance().goToProduct("prod-0102", SessionManager.storeTemp?.generalInfo?.storeId)
        controller.start().resume()
        // The product screen must appear after resume, not be dropped while the activity was
        // stopped.
        Shop.waitFor(activity, "the product") { TestStore.screen() is ProductFragment && "Огурцы грунтовые" in TestStore.shown(activity) }
    }

    @Test
    fun signedOutBookmarkAsksToSignInSignedInBookmarkSavesAndShareSendsTheLink() {
        var activity = Shop.launchWithButtons().get()
        Shop.waitFor(activity, "the store toolbar") { "Акции" in TestStore.shown(activity) }
        // Signed out, the bookmark button opens the sign-in prompt and sends no favourite request.
        activity.findViewById<android.view.View>(R.id.pim_icRightThird).performClick()
        Shop.waitFor(activity, "the sign-in prompt") { TestStore.dialogs(activity).any { it is SigninPromptDialog } }
        assertTrue(Shop.requests("user/storeFavorite").isEmpty())

        Shop.signIn()
        // Relaunches after sign-in so the store opens with the new session.
        activity = Shop.launchWithButtons().get()
        Shop.waitFor(activity, "the store toolbar") { "Акции" in TestStore.shown(activity) }
        val bookmark = activity.findViewById<android.view.View>(R.id.pim_icRightThird)
        bookmark.performClick()
        Shop.waitFor(activity, "the bookmark saved") { Shop.requests("user/storeFavorite").isNotEmpty() }
        val saved = Shop.requests("user/storeFavorite").single()
        // The bookmark request carries favorite true and the store's id.
        assertTrue(saved.body(), saved.body().contains("\"favorite\":true") && saved.body().contains(TestStore.FARM))

        activity.findViewById<android.view.View>(R.id.pim_icRightSecond).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // Share opens a chooser, and the send intent in it carries the store URL.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(TestStore.server.url() + "farm", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun promoBannerOpensThePromoAndActivateSendsItsCode() {
        Shop.signIn()
        val activity = TestStore.launch().get()
        Shop.waitFor(activity, "the store") { "Акции" in TestStore.shown(activity) }
        Shop.scrollUntil(activity.findViewById(R.id.pim_recyclerView), "the promo banners") { activity.findViewById<android.view.View>(R.id.pim_imageView_banner)?.isShown == true }
        // Shop.tap climbs to the banner's clickable ancestor.
        Shop.tap(activity.findViewById(R.id.pim_imageView_banner))
        Shop.waitFor(activity, "the promo") { "Скидка 10% на первый заказ" in TestStore.shown(activity) }
        assertTrue(TestStore.shown(activity).contains("Введите промокод FERMA10 в корзине и получите скидку 10% на весь заказ."))
        TestStore.tap(activity, "Активировать")
        Shop.waitFor(activity, "the code sent") { Shop.requests("cart/promocode").isNotEmpty() }
        val sent = Shop.requests("cart/promocode").single()
        // The promo code is sent to the store's cart/promocode path.
        assertTrue(sent.path() == "store/${TestStore.FARM}/cart/promocode" && sent.body().contains("FERMA10"))
        // After activation the promo dialog closes.
        Shop.waitFor(activity, "the promo closed") { TestStore.dialogs(activity).isEmpty() }
    }

    @Test
    fun pickupLinkSetsThePickupPointOnTheCart() {
        Shop.signIn()
        val activity = TestStore.launch("https://store.example/farm/pickup/pickup-0101").get()
        Shop.waitFor(activity, "the pick-up sheet") { TestStore.shown(activity).any { it.contains("Москва, ул. Лесная, 5 (ежедневно 9:00–21:00)") } }
        // Opening a pick-up link sends exactly one cart update, setting pickup shipping and that
        // point's id.
        val update = Shop.requests("cart/update").single()
        assertTrue(update.body(), update.path() == "store/${TestStore.FARM}/cart/update" && update.body().contains("\"shippingType\":\"pickup\"") && update.body().contains("\"shippingAddressId\":\"pickup-0101\""))
        TestStore.tap(activity, "OK")
        Shop.waitFor(activity, "the sheet closed") { TestStore.dialogs(activity).isEmpty() }
    }

    @Test
    fun pullingTheStoreOfflineShowsTheOfflineScreenUntilTheConnectionIsBack() {
        val activity = TestStore.launch().get()
        Shop.waitFor(activity, "the store") { "Акции" in TestStore.shown(activity) }
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // Keeps the current network so it can be restored later, then clears it to go offline.
        val online = activity.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // pullDown runs the refresh listener itself, and with no network the refresh leads to the
        // offline screen.
        Shop.pullDown(activity.findViewById(R.id.pim_recyclerView))
        Shop.waitFor(activity, "the offline screen") { TestStore.screen() is StoreNoInternetFragment && "Нет подключения к интернету" in TestStore.shown(activity) }

        // This pull is on the offline screen's own view, which also refreshes.
        Shop.pullDown(TestStore.screen()!!.requireView())
        // Still offline, the text is expected exactly twice on screen after this pull.
        Shop.waitFor(activity, "still offline") { TestStore.shown(activity).count { it == "Нет подключения к интернету" } == 2 }
        connectivity.setActiveNetworkInfo(online)
        Shop.pullDown(TestStore.screen()!!.requireView())
        // With the network restored, a pull brings back the main page.
        Shop.waitFor(activity, "the store again") { TestStore.screen() is StoreFragmentMainPage && "Акции" in TestStore.shown(activity) }
    }

    @Test
    fun signedOutActivationAsksToSignInAndAPromoWithALinkOpensIt() {
        val activity = TestStore.launch("https://store.example/farm/promo/promo-0101").get()
        Shop.waitFor(activity, "the promo") { "Скидка 10% на первый заказ" in TestStore.shown(activity) }
        // Signed out, activating asks for sign-in and sends no promo code.
        TestStore.tap(activity, "Активировать")
        Shop.waitFor(activity, "the sign-in prompt") { TestStore.dialogs(activity).any { it is SigninPromptDialog } }
        assertTrue(Shop.requests("cart/promocode").isEmpty())

        val again = TestStore.launch("https://store.example/farm/promo/promo-0102").get()
        Shop.waitFor(again, "the promo with a link") { "Фрукты недели" in TestStore.shown(again) }
        // A promo with a link opens the linked product.
        TestStore.tap(again, "Смотреть")
        Shop.waitFor(again, "the linked product") { TestStore.screen() is ProductFragment && "Сочные сладкие яблоки, цена за килограмм." in TestStore.shown(again) }
    }

    @Test
    fun anAdultsOnlyCategoryAsksTheAgeAndGoesBackOnNo() {
        val activity = TestStore.launch("https://store.example/farm/category/cat-0108").get()
        Shop.waitFor(activity, "the age question") { "Вам уже исполнилось 18?" in TestStore.shown(activity) }
        // Answering no closes the age question and leaves the category screen.
        TestStore.tap(activity, "Нет")
        Shop.waitFor(activity, "back from the category") { TestStore.dialogs(activity).isEmpty() && TestStore.screen() !is CatalogItemsFragment }

        val again = TestStore.launch("https://store.example/farm/category/cat-0108").get()
        Shop.waitFor(again, "the age question") { "Вам уже исполнилось 18?" in TestStore.shown(again) }
        // Answering yes shows the adults-only products.
        TestStore.tap(again, "Да")
        Shop.waitFor(again, "the cider") { "Сидр яблочный, 0,5 л" in TestStore.shown(again) && TestStore.dialogs(again).isEmpty() }
    }

    @Test
    fun aBookmarkBeforeTheHostsOwnSignInIsSavedOnceAfterIt() {
        var hostLoginOpened = 0
        // Counts how often the SDK hands login to the host delegate.
        SDKInteraction.loginDelegate = LoginInterface { hostLoginOpened++ }
        val activity = Shop.launchWithButtons().get()
        Shop.waitFor(activity, "the store toolbar") { "Акции" in TestStore.shown(activity) }
        activity.findViewById<android.view.View>(R.id.pim_icRightThird).performClick()
        // Signed out with a host delegate set, the bookmark opens the host's login once.
        Shop.waitFor(activity, "the host's login") { hostLoginOpened == 1 }

        // The host signs in with a token unique to this run, and the SDK sends it to user/auth.
        PimConfig.authWithProvider(PimAuthData("host", "host-token-" + java.util.UUID.randomUUID()))
        Shop.waitFor(activity, "the host's sign-in") { app.session.SessionManager.isLoggedIn && Shop.requests("user/auth").isNotEmpty() }
        SDKInteraction.loginDone()
        // After loginDone the pending bookmark is saved, and single() below asserts that it went
        // out only once.
        Shop.waitFor(activity, "the bookmark saved") { Shop.requests("user/storeFavorite").isNotEmpty() && TestStore.dialogs(activity).isEmpty() }
        val saved = Shop.requests("user/storeFavorite").single()
        assertTrue(saved.body(), saved.body().contains("\"favorite\":true"))
    }
}
