/*
 * Drives the SDK through its Flutter plugin the way a Dart host would. Method calls go over the
 * "flutter_pim_sdk" channel, and each reply is captured in an Answer. Events the SDK pushes back
 * are read from the event channel through listen(). openPimSdk only asks Android to start
 * PimStoreActivity, so each test builds that activity itself from the intent Robolectric recorded.
 * Any token or language call that must reach the store is made before the activity is built. Other
 * tests start the activity from a link directly, after PimConfig.set or setJava, to cover
 * deeplinks and bad configuration. After each test, leftover work is settled and the user is
 * logged out.
 */
package com.dev.pimmer.host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import api.CartService
import api.PimmerApi
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.TestStore.FARM
import com.dev.pimmer.cart.CartSteps
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.models.AuthModel
import com.dev.pimmer.models.CartOffer
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.UserRepository
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.catalogItems.CatalogItemsFragment
import com.dev.pimmer.ui.catalogSearchResults.CatalogSearchResultsFragment
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.dialogs.signin.SigninPromptDialog
import com.dev.pimmer.ui.infoPages.InfoFragment
import com.dev.pimmer.ui.languages.LanguageFragment
import com.dev.pimmer.ui.notifications.NotificationsFragment
import com.dev.pimmer.ui.orderDetails.OrderDetailsFragment
import com.dev.pimmer.ui.product.ProductFragment
import com.dev.pimmer.ui.profile.ProfileFragment
import com.dev.pimmer.ui.profileSettings.ProfileSettingsFragment
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import flutter.pimsdk.FlutterPimSdkPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.InProcessMessenger
import io.flutter.plugin.common.MethodChannel
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.ResultHandler

/** The SDK through its Flutter plugin, as a Flutter host calls it. */
@RunWith(RobolectricTestRunner::class)
class FlutterHostTest {
    /**
     * One plugin and one messenger per test instance. JUnit makes a new instance for each test, so
     * each test attaches a fresh plugin.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val messenger = InProcessMessenger()
    private val plugin = FlutterPimSdkPlugin()

    /** What the plugin answered to one call. */
    private class Answer : MethodChannel.Result {
        // Holds the last success value. error holds the error code, or "notImplemented".
        var value: Any? = null
        var error: String? = null
        // Incremented by every kind of reply. everyCallIsAnsweredOnce relies on it being exactly
        // 1.
        var answers = 0
        override fun success(result: Any?) { value = result; answers++ }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = errorCode; answers++ }
        override fun notImplemented() { error = "notImplemented"; answers++ }
    }

    /**
     * A new Answer is created for each call and returned, so callers read the reply after
     * invokeMethod returns.
     */
    private fun call(method: String, arguments: Any? = null) = Answer().also { messenger.invokeMethod("flutter_pim_sdk", method, arguments, it) }

    /**
     * The argument map openPimSdk takes. baseUrl points the SDK at the test server.
     */
    private fun settings(url: String) = mapOf(
        "url" to url, "storeId" to FARM, "shopUrl" to "store.example", "serviceToken" to "test-service-token",
        "bundleID" to "com.example.host", "appVersion" to "1.0.0", "baseUrl" to TestStore.server.url()
    )

    @Before
    fun attach() {
        // Sets the device id before the plugin attaches, so the plugin finds it already in place.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // Only the engine is attached here. Calls that need an activity fail until attachActivity.
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, messenger))
    }

    /** Each test leaves the user signed out, as it found them. */
    @After
    fun signOut() {
        TestStore.settle()
        // Logout errors are swallowed, so a test that never signed in doesn't fail in cleanup.
        runCatching { runBlocking { PimConfig.logout() } }
    }

    /**
     * A plain set-up Activity is enough for the binding. The store itself is a separate
     * PimStoreActivity.
     */
    private fun attachActivity() = plugin.onAttachedToActivity(ActivityPluginBinding(Robolectric.buildActivity(Activity::class.java).setup().get()))

    /** openPimSdk, then Android starts the activity the plugin asked for. */
    private fun openStore(url: String = "https://store.example/farm"): PimStoreActivity {
        attachActivity()
        val answer = call("openPimSdk", settings(url))
        // openPimSdk must answer once, with success, before the started intent is read.
        assertEquals(1, answer.answers)
        assertNull(answer.error)
        // The plugin doesn't show the store itself. Robolectric only records the intent, and the
        // test builds the activity from it.
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(PimStoreActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(PimStoreActivity::class.java, started).setup().get()
    }

    @Test
    fun openPimSdkOpensTheStoreMainPage() {
        val activity = openStore()
        TestStore.waitFor("the store's main page") {
            TestStore.screen() is StoreFragmentMainPage && TestStore.texts(activity.window.decorView).contains("Акции")
        }
        // the store's header, then its first section
        val shown = TestStore.texts(activity.window.decorView)
        // Passes only if the header is found and appears before the first section. indexOf gives
        // −1 for a missing header, which falls outside 0 until the section's index.
        assertTrue(shown.toString(), shown.indexOf("Фермерская лавка") in 0 until shown.indexOf("Акции"))
    }

    @Test
    fun openPimSdkRejectsAnEmptyUrlAndAMissingActivity() {
        // Before any activity is attached, openPimSdk answers NULL_APPLICATION.
        assertEquals("NULL_APPLICATION", call("openPimSdk", settings("https://store.example/farm")).error)
        attachActivity()
        // With an activity attached, an empty URL is refused as INVALID_URL.
        assertEquals("INVALID_URL", call("openPimSdk", settings("")).error)
        plugin.onDetachedFromActivity()
        // After detaching, the missing-activity error comes back, and no call in this test started
        // an activity.
        assertEquals("NULL_APPLICATION", call("openPimSdk", settings("https://store.example/farm")).error)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** The host's own sign-in with the store's server: an access token for a user called [name]. */
    private fun hostSignsIn(name: String): String = runBlocking {
        val users = UserRepository(SessionManager.provideApiService.create(PimmerApi::class.java), ResultHandler())
        // Logs in on the store's server as provider "host" with a random token, so each run makes
        // a new user carrying [name].
        users.login(AnalyticsManager.ensureGuestToken(), AuthModel("host", "host-" + UUID.randomUUID(), username = name)).data!!.accessToken
    }

    /** Info tab, the profile icon, then the profile settings: the name shown there. */
    private fun openProfileSettings(activity: PimStoreActivity) {
        val root = activity.window.decorView
        activity.findViewById<View>(R.id.pim_infoFragment).performClick()
        // the profile icon, beside the cart's
        TestStore.waitFor("the info page") { TestStore.screen() is InfoFragment && activity.toolbar.binding.pimIcRightSecond.isShown }
        activity.toolbar.binding.pimIcRightSecond.performClick()
        TestStore.waitFor("the profile") { TestStore.screen() is ProfileFragment }
        root.findViewById<View>(R.id.pim_profile_settings).performClick()
        TestStore.waitFor("the profile settings") { TestStore.screen() is ProfileSettingsFragment }
    }

    @Test
    fun putAccessTokenSignsTheUserIn() {
        attachActivity()
        call("openPimSdk", settings("https://store.example/farm"))
        // the host hands over its user's token before Android starts the store
        val token = hostSignsIn("Анна")
        // The token is handed over before the activity is built, so the store starts already
        // signed in.
        call("putAccessToken", mapOf("accessToken" to token))
        val activity = Robolectric.buildActivity(PimStoreActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        TestStore.waitFor("the store") { TestStore.screen() is StoreFragmentMainPage }
        openProfileSettings(activity)
        TestStore.waitFor("the user's name") { TestStore.texts(activity.window.decorView).contains("Анна") }
        // The profile request carries the host's token as a Bearer header.
        assertEquals("Bearer $token", TestStore.server.requests().last { it.path() == "user/profile" }.header("Authorization"))
    }

    @Test
    fun setAuthProviderSignsTheUserIn() {
        val activity = openStore()
        TestStore.waitFor("the store") { TestStore.screen() is StoreFragmentMainPage }
        val authToken = "host-" + UUID.randomUUID()
        // Only the provider and token are passed. The SDK signs in itself with user/auth, and the
        // test waits for that request.
        call("setAuthProvider", mapOf("authProvider" to "host", "authToken" to authToken))
        TestStore.waitFor("the sign-in") { TestStore.server.requests().any { it.path() == "user/auth" && it.body().contains(authToken) } }
        openProfileSettings(activity)
        // The user made by this sign-in has no name from the host, and "Покупатель" is expected on
        // the settings screen.
        TestStore.waitFor("the new user's name") { TestStore.texts(activity.window.decorView).contains("Покупатель") }
    }

    @Test
    fun everyCallIsAnsweredOnce() {
        // a call left unanswered never returns to the Dart code awaiting it
        val calls = listOf(
            "paymentDone" to null, "paymentWithError" to null, "putAccessToken" to mapOf("accessToken" to ""),
            "setAuthProvider" to mapOf("authProvider" to ""), "setFirebaseToken" to mapOf("token" to ""),
            "setLang" to mapOf("language" to ""), "noSuchMethod" to null
        )
        // The method name is the assertion message, so a failure names the call left with no reply
        // or replied to twice. Empty arguments must still get an answer.
        for ((method, arguments) in calls) assertEquals(method, 1, call(method, arguments).answers)
        assertEquals("notImplemented", call("noSuchMethod").error)
    }

    @Test
    fun getPlatformVersionAnswersTheAndroidRelease() {
        // The reply is "Android " followed by the device's release string.
        assertEquals("Android 15", call("getPlatformVersion").value)
    }

    private fun requestsSince(count: Int) = TestStore.server.requests().drop(count)

    @Test
    fun setLangChangesTheLanguageOfTheNextRequest() {
        val activity = openStore()
        TestStore.waitFor("the store") { TestStore.screen() is StoreFragmentMainPage }
        // Counts the requests made before each language change, so only the requests after it are
        // examined.
        var before = TestStore.server.requests().size
        call("setLang", mapOf("language" to "english"))
        activity.findViewById<View>(R.id.pim_catalogFragment).performClick()
        TestStore.waitFor("the catalog") { requestsSince(before).any { it.path() == "store/$FARM/categories" } && TestStore.texts(activity.window.decorView).contains("Молочные продукты") }
        // "english" becomes the lang=en query parameter on the next categories request, and
        // "russian" becomes lang=ru on the products request.
        assertEquals("en", requestsSince(before).first { it.path() == "store/$FARM/categories" }.query()["lang"])
        before = TestStore.server.requests().size
        call("setLang", mapOf("language" to "russian"))
        TestStore.tap(activity, "Молочные продукты")
        TestStore.waitFor("the category's products") { requestsSince(before).any { it.path() == "store/$FARM/products" } }
        assertEquals("ru", requestsSince(before).first { it.path() == "store/$FARM/products" }.query()["lang"])
    }

    /** A Dart listener on the plugin's event channel: the events it got. */
    private fun listen() = mutableListOf<Any?>().also { events ->
        assertTrue(messenger.listen("io.pimmer.flutter_pim_sdk_event_channel", null) { events += it })
    }

    /** openPimSdk for a user the host has signed in, then the store as Android starts it. */
    private fun openStoreSignedIn(name: String): PimStoreActivity {
        attachActivity()
        call("openPimSdk", settings("https://store.example/farm"))
        // The host signs its user in before the activity is built, as in
        // putAccessTokenSignsTheUserIn.
        call("putAccessToken", mapOf("accessToken" to hostSignsIn(name)))
        val activity = Robolectric.buildActivity(PimStoreActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        TestStore.waitFor("the store") { TestStore.screen() is StoreFragmentMainPage }
        return activity
    }

    @Test
    fun theSdkAsksDartForThePushTokenAndSendsItToTheServer() {
        val events = listen()
        val activity = openStoreSignedIn("Борис")
        activity.findViewById<View>(R.id.pim_infoFragment).performClick()
        TestStore.waitFor("the info list") { TestStore.screen() is InfoFragment && TestStore.texts(activity.window.decorView).contains("Уведомления") }
        TestStore.tap(activity, "Уведомления")
        // Opening notifications makes the SDK send a getToken event with an empty value. The host
        // then answers with setFirebaseToken.
        TestStore.waitFor("the token asked for") { TestStore.screen() is NotificationsFragment && events.contains(mapOf("getToken" to "")) }
        call("setFirebaseToken", mapOf("token" to "push-token-1"))
        // The token the host supplied is sent to the server's user/deviceToken.
        TestStore.waitFor("the token sent") { TestStore.server.requests().any { it.path() == "user/deviceToken" && it.body().contains("push-token-1") } }
    }

    @Test
    fun aLanguageChosenInTheStoreIsSentToDart() {
        val events = listen()
        val activity = openStoreSignedIn("Вера")
        openProfileSettings(activity)
        activity.findViewById<View>(R.id.pim_constraintLayout_edit_profile_language).performClick()
        TestStore.waitFor("the languages") { TestStore.screen() is LanguageFragment && TestStore.texts(activity.window.decorView).contains("English") }
        TestStore.tap(activity, "English")
        // A language chosen inside the store goes back to Dart as changedLang with its short code.
        TestStore.waitFor("the change sent to Dart") { events.contains(mapOf("changedLang" to "en")) }
    }

    /**
     * Texts of every alert dialog shown in the current screen's child fragments. Dialogs that have
     * no view yet contribute nothing.
     */
    private fun dialogTexts() = TestStore.screen()!!.childFragmentManager.fragments
        .filterIsInstance<PimAlertDialog>().flatMap { d -> d.view?.let { TestStore.texts(it) } ?: emptyList() }

    @Test
    fun thePaymentPageGoesThroughDartAndItsResultComesBack() {
        val events = listen()
        attachActivity()
        call("openPimSdk", settings("https://store.example/farm/cart"))
        call("putAccessToken", mapOf("accessToken" to hostSignsIn("Галина")))
        // what the user left on earlier visits: a cart for pickup, paid by a linked card
        runBlocking {
            val carts = CartRepository(SessionManager.provideApiService.create(CartService::class.java), ResultHandler())
            TestStore.linkCard()
            AnalyticsManager.ensureGuestToken()
            // The guest token is read back from preferences after ensureGuestToken, so the cart
            // below is the one this device's store will load.
            val guest = SharedPreferencesDataSource(app).guestTokenFlow.first()
            carts.deleteCart(FARM, guest)
            carts.updateCart(CartRequest(items = listOf(CartOffer(offerId = "offer-0101", quantity = 2.0)), shippingType = "pickup",
                shippingAddressId = "pickup-0101", contactPhone = "+79990000000", paySystemId = "pay-card", cardId = TestStore.users.cards().data!!.last().cardId), FARM, guest)
        }
        // Built from the intent openPimSdk queued. CartSteps then walks this activity to payment
        // and taps Pay.
        Robolectric.buildActivity(PimStoreActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        CartSteps.toPayment()
        CartSteps.next()
        // the SDK asks Dart to open the billing page
        TestStore.waitFor("the payment page sent to Dart") { events.any { it is Map<*, *> && it.containsKey("openPaymentPage") } }
        // The event is a map whose openPaymentPage value is the page URL. Its last path segment is
        // the order id.
        val page = (events.first { it is Map<*, *> && it.containsKey("openPaymentPage") } as Map<*, *>)["openPaymentPage"] as String
        val orderId = page.substringAfterLast("/")
        // the buyer declines on the page, and Dart reports the error
        URL(TestStore.server.url() + "billing/fail/$orderId").readText()
        call("paymentWithError")
        TestStore.waitFor("the decline shown") { dialogTexts().contains("Платёж отклонён") }
        // then pays, and Dart reports it done
        URL(TestStore.server.url() + "billing/pay/$orderId").readText()
        call("paymentDone")
        TestStore.waitFor("the paid order") { TestStore.screen() is OrderDetailsFragment }
    }

    /** Android starts the store on a link, as it does for a link the user opens. */
    private fun openLink(link: String): PimStoreActivity {
        // An explicit ACTION_VIEW intent with the link as data, aimed at PimStoreActivity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link), app, PimStoreActivity::class.java)
        return Robolectric.buildActivity(PimStoreActivity::class.java, intent).setup().get()
    }

    /**
     * The main page counts as shown once both the store's header and its first section are shown.
     */
    private fun mainPageOf(activity: PimStoreActivity) = TestStore.waitFor("the store's main page") {
        TestStore.screen() is StoreFragmentMainPage && TestStore.texts(activity.window.decorView).containsAll(listOf("Фермерская лавка", "Акции"))
    }

    @Test
    fun aNativeHostsSetOrSetJavaAndTheActivityOpenTheSameStore() {
        // PimConfig.set with the store's id, then the activity on the shop's bare link: the configured store
        TestStore.configure()
        var before = TestStore.server.requests().size
        mainPageOf(openLink("https://store.example/"))
        assertTrue(requestsSince(before).any { it.path() == "store/$FARM/profile" })
        // a Java host's setJava, then the activity on the store's link
        PimConfig.setJava(app.contentResolver, "test-service-token", TestStore.server.url().removeSuffix("/"), "com.example.host", "1.0.0", app)
        before = TestStore.server.requests().size
        mainPageOf(openLink("https://store.example/farm"))
        assertTrue(requestsSince(before).any { it.path() == "store/profile" && it.query()["storeCode"] == "farm" })
    }

    @Test
    fun anEmptyServiceTokenShowsWhyAndTheScreenClosesCleanly() {
        // With an empty service token, the activity shows pim_invalid_config instead of a store.
        PimConfig.setJava(app.contentResolver, "", TestStore.server.url(), "com.example.host", "1.0.0", app)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/farm"), app, PimStoreActivity::class.java)
        val controller = Robolectric.buildActivity(PimStoreActivity::class.java, intent).setup()
        assertTrue(TestStore.texts(controller.get().window.decorView).contains(app.getString(R.string.pim_invalid_config)))
        controller.get().onBackPressed()
        // Back finishes the activity. Its lifecycle is then run to destroy, and configure restores
        // the setup other tests need.
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        TestStore.configure()
    }

    @Test
    fun deeplinksOpenTheirScreens() {
        // Each link builds a new activity. Each wait names the screen type and a text from it.
        TestStore.configure()
        var activity = openLink("https://store.example/farm/product/prod-0102")
        TestStore.waitFor("the product") { TestStore.screen() is ProductFragment && TestStore.texts(activity.window.decorView).contains("Огурцы грунтовые") }
        activity = openLink("https://store.example/farm/category?categoryId=cat-0104")
        TestStore.waitFor("the category") { TestStore.screen() is CatalogItemsFragment && TestStore.texts(activity.window.decorView).contains("Творог 9%, 400 г") }
        activity = openLink("https://store.example/farm/search?q=Томаты")
        TestStore.waitFor("the search results") { TestStore.screen() is CatalogSearchResultsFragment && TestStore.texts(activity.window.decorView).contains("Томаты черри, 250 г") }
        // the cart is for a signed-in user: a guest is asked to sign in first
        activity = openLink("https://store.example/farm/cart")
        // A guest opening the cart link gets SigninPromptDialog in the activity's fragments rather
        // than the cart.
        TestStore.waitFor("the sign-in prompt") { activity.supportFragmentManager.fragments.any { it is SigninPromptDialog } }
        // a link cut short before its code leaves the store's main page
        mainPageOf(openLink("https://store.example/farm/promo"))
        // a link of another site: the store last viewed
        val before = TestStore.server.requests().size
        activity = openLink("https://other.example/farm/product/prod-0102")
        // A link to another host loads store/lastview and shows the main page of that store.
        TestStore.waitFor("the last store viewed") { requestsSince(before).any { it.path() == "store/lastview" } && TestStore.screen() is StoreFragmentMainPage }
    }
}
