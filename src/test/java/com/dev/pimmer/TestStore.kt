package com.dev.pimmer

import android.app.Activity
import api.RequestDefaults
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import api.PimmerApi
import app.session.SessionManager
import androidx.test.core.app.ApplicationProvider
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.AuthModel
import com.dev.pimmer.repository.UserRepository
import com.dev.pimmer.repository.dataStore
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.utils.navigation.NavigationUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import result.ResultHandler
import stubs.server.StoreServer
import java.net.URL
import java.util.UUID
import java.util.concurrent.TimeUnit

/** One server replacement for the whole run, and the SDK configured against it as a host does. */
object TestStore {
    const val FARM = "5e000000-0000-4000-a000-000000000001"

    val server: StoreServer by lazy { StoreServer.start(0) }

    /** The user's side of the API, through the session as the SDK builds it. */
    val users get() = UserRepository(SessionManager.provideApiService.create(PimmerApi::class.java), ResultHandler())

    /** A new user signed in at the server from [guest]'s device; the host hands the SDK its access token. */
    suspend fun signIn(guest: String, name: String = "") {
        val auth = users.login(guest, AuthModel("google", "t-" + UUID.randomUUID(), email = "${UUID.randomUUID()}@example.com", username = name))
        PimConfig.putAccessToken(auth.data!!.accessToken)
    }

    /** A card linked to the signed-in user on the billing page, as its page does when the user confirms; its pan. */
    fun linkCard(): String = runBlocking {
        val link = users.addCard(FARM, "").data!!.paymentLink
        URL(server.url() + "billing/linking_card_success?transactionId=" + link.substringAfterLast("/")).readText()
        users.cards().data!!.last().pan
    }

    /** The SDK set up as a host does, with the host's optional settings it passes. */
    fun configure(showFavButton: Boolean = false, showShare: Boolean = false, showDelete: Boolean = false, useYandexMap: Boolean = true, appleClientId: String? = null): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        PimConfig.set(
            contentResolver = app.contentResolver,
            storeId = FARM,
            shopUrl = "store.example",
            serviceToken = "test-service-token",
            bundleID = "com.example.host",
            appVersion = "1.0.0",
            application = app,
            baseUrl = server.url(),
            showFavButton = showFavButton,
            showShare = showShare,
            showDelete = showDelete,
            useYandexMap = useYandexMap,
            appleClientId = appleClientId,
            appleRedirectUri = appleClientId?.let { "https://host.example/apple" }
        )
        return app
    }

    /** Starts the store activity on a link, as Android starts it for the host ([app] as [configure] set it up). */
    fun launch(link: String = "https://store.example/farm", app: Application = configure()): ActivityController<PimStoreActivity> {
        val intent = Intent(app, PimStoreActivity::class.java).setData(Uri.parse(link))
        return Robolectric.buildActivity(PimStoreActivity::class.java, intent).setup().also { launched = it }
    }

    /** The activity the last launch started, closed by [settle]. */
    var launched: ActivityController<PimStoreActivity>? = null

    fun close() {
        launched?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        launched = null
    }

    /**
     * Call after each test that opens the SDK: closes the activity, drops the host's delegates and
     * the language a test set (the SDK keeps them for the whole run), then lets the preference writes
     * still running finish. The store has one writer for the whole run, and a write started on the
     * main thread finishes there; one left when the test ends (and Robolectric drops its main looper)
     * would hold up every later write. A write can start while the previous ones finish, hence a few
     * rounds.
     */
    fun settle() {
        close()
        SDKInteraction.run {
            loginDelegate = null; cartDelegate = null; addCardDelegate = null; tokenDelegate = null
            langDelegate = null; userAddressDelegate = null; hostDelegate = null
        }
        RequestDefaults.setLanguage("ru")
        repeat(3) {
            val probe = CoroutineScope(Dispatchers.IO).async { SessionManager.application.dataStore.edit { } }
            waitFor("the preferences written") { probe.isCompleted }
        }
    }

    /** Lets the main looper and the network run until [done] holds (10 s at most). */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }

    fun screen(): Fragment? = NavigationUtil.getInstance().getCurrentFragment()

    /** The texts shown under [root], in layout order. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The shown view under [root] whose text is [text]. */
    private fun find(root: View, text: String): View? = when {
        !root.isShown -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** The open dialogs, the activity's and its screens' own. */
    fun dialogs(activity: Activity): List<DialogFragment> {
        fun all(fragments: List<Fragment>): List<Fragment> =
            fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager.fragments) else emptyList() }
        return all((activity as FragmentActivity).supportFragmentManager.fragments).filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }
    }

    /** The activity's window and every shown dialog's window. */
    fun roots(activity: Activity): List<View> = listOf(activity.window.decorView) + dialogs(activity).mapNotNull { it.dialog?.window?.decorView }

    /** The texts shown in the activity and its open dialogs. */
    fun shown(activity: Activity): List<String> = roots(activity).flatMap { texts(it) }

    /** The shown view whose text is [text], last window first (a dialog over the screen). */
    fun view(activity: Activity, text: String): View? = roots(activity).reversed().firstNotNullOfOrNull { find(it, text) }

    /** Taps the shown text: the click goes to it or to the nearest clickable view holding it. */
    fun tap(activity: Activity, text: String) {
        var v: View? = view(activity, text) ?: return fail("no \"$text\" among ${shown(activity)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        if (v == null || !v.performClick()) fail("\"$text\" is not clickable")
    }
}
