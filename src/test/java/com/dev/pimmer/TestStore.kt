package com.dev.pimmer

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.Fragment
import app.session.SessionManager
import androidx.test.core.app.ApplicationProvider
import com.dev.pimmer.repository.dataStore
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.utils.navigation.NavigationUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

/** One server replacement for the whole run, and the SDK configured against it as a host does. */
object TestStore {
    const val FARM = "5e000000-0000-4000-a000-000000000001"

    val server: StoreServer by lazy { StoreServer.start(0) }

    fun configure(): Application {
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
            baseUrl = server.url()
        )
        return app
    }

    /** Starts the store activity on a link, as Android starts it for the host. */
    fun launch(link: String = "https://store.example/farm"): ActivityController<PimStoreActivity> {
        val app = configure()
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
     * Call after each test that opens the SDK: closes the activity, then lets the preference writes
     * still running finish. The store has one writer for the whole run, and a write started on the
     * main thread finishes there; one left when the test ends (and Robolectric drops its main looper)
     * would hold up every later write. A write can start while the previous ones finish, hence a few
     * rounds.
     */
    fun settle() {
        close()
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

    /** A user's tap on the shown text [text]: the view showing it, or the clickable view around it that takes the touch. */
    fun tapText(root: View, text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v: View = find(root) ?: throw AssertionError("no \"$text\" shown in " + texts(root))
        while (!v.isClickable) v = v.parent as? View ?: throw AssertionError("nothing takes a tap on \"$text\"")
        v.performClick()
    }
}
