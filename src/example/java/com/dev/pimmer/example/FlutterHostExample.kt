/*
 * Runs the SDK's Flutter entry point end to end inside a Robolectric test. A StoreServer is
 * started and its url() becomes the baseUrl of the settings, and the plugin is attached to an
 * in-process messenger and a live host activity. openPimSdk is then sent over the messenger, the
 * intent the plugin started is built into a PimStoreActivity, and the main looper is run in a
 * bounded loop until the store's main page shows text. The started intent is read only after
 * openPimSdk, since that call is what starts it.
 */
package com.dev.pimmer.example

import android.app.Activity
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import com.dev.pimmer.utils.navigation.NavigationUtil
import flutter.pimsdk.FlutterPimSdkPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.InProcessMessenger
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

/**
 * The Flutter host's part, under Robolectric: attach the plugin, send openPimSdk, start the
 * activity the plugin asked for, and print what the store's first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class FlutterHostExample {
    @Test
    fun openStore() {
        // The address actually in use is read back through server.url() for the baseUrl entry, and
        // the server is stopped once the screen has been printed.
        val server = StoreServer.start(0)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Writes a known ANDROID_ID into Robolectric's secure settings, so code that reads the
        // device id gets a fixed value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "example-device")
        // setup() takes the activity through create, start and resume, so it is a running activity
        // when it is handed to the plugin as its host.
        val hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val messenger = InProcessMessenger()
        val plugin = FlutterPimSdkPlugin()
        // Binds the plugin to this messenger, so the invokeMethod call below on the same messenger
        // reaches the plugin's handler.
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, messenger))
        plugin.onAttachedToActivity(ActivityPluginBinding(hostActivity))

        val settings = mapOf(
            "url" to "https://store.example/farm",
            "storeId" to "farm",
            "shopUrl" to "store.example",
            "serviceToken" to "example-service-token",
            "bundleID" to "com.example.host",
            "appVersion" to "1.0.0",
            "baseUrl" to server.url()
        )
        // The result callbacks only print, so a failed call is shown in the output but does not
        // fail the test.
        messenger.invokeMethod("flutter_pim_sdk", "openPimSdk", settings, object : MethodChannel.Result {
            override fun success(result: Any?) = println("openPimSdk: ok")
            override fun error(code: String, message: String?, details: Any?) = println("openPimSdk: $code $message")
            override fun notImplemented() = println("openPimSdk: not implemented")
        })

        // nextStartedActivity is the intent the plugin started during openPimSdk, so its extras
        // reach PimStoreActivity.
        Robolectric.buildActivity(PimStoreActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        var screen: View? = null
        // Runs at most 200 rounds. Each round runs main-thread work with idleMainLooper, then
        // sleeps 50 ms of real time so the server's replies can arrive, which is about 10 s of
        // sleeping in all.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            val fragment = NavigationUtil.getInstance().getCurrentFragment()
            screen = (fragment as? StoreFragmentMainPage)?.view
            // Three or more visible texts count as loaded. If the loop runs out first, screen
            // keeps the last view it saw, or null.
            if (screen != null && texts(screen).size > 2) break
            Thread.sleep(50)
        }
        println("The store's first screen shows:")
        screen?.let { texts(it).forEach { text -> println("  $text") } }
        server.stop()
    }

    /**
     * Walks the tree depth first in child order. Subtrees that are not shown are skipped whole.
     * For a group holding "Milk", a GONE text and a blank text, the result is just ["Milk"].
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
