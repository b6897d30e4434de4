package com.dev.pimmer.host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.dev.pimmer.TestStore
import com.dev.pimmer.TestStore.FARM
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import flutter.pimsdk.FlutterPimSdkPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.InProcessMessenger
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The SDK through its Flutter plugin, as a Flutter host calls it. */
@RunWith(RobolectricTestRunner::class)
class FlutterHostTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val messenger = InProcessMessenger()
    private val plugin = FlutterPimSdkPlugin()

    /** What the plugin answered to one call. */
    private class Answer : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        var answered = false
        override fun success(result: Any?) { value = result; answered = true }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = errorCode; answered = true }
        override fun notImplemented() { error = "notImplemented"; answered = true }
    }

    private fun call(method: String, arguments: Any? = null) = Answer().also { messenger.invokeMethod("flutter_pim_sdk", method, arguments, it) }

    private fun settings(url: String) = mapOf(
        "url" to url, "storeId" to FARM, "shopUrl" to "store.example", "serviceToken" to "test-service-token",
        "bundleID" to "com.example.host", "appVersion" to "1.0.0", "baseUrl" to TestStore.server.url()
    )

    @Before
    fun attach() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, messenger))
    }

    private fun attachActivity() = plugin.onAttachedToActivity(ActivityPluginBinding(Robolectric.buildActivity(Activity::class.java).setup().get()))

    /** openPimSdk, then Android starts the activity the plugin asked for. */
    private fun openStore(url: String = "https://store.example/farm"): PimStoreActivity {
        attachActivity()
        val answer = call("openPimSdk", settings(url))
        assertTrue(answer.answered)
        assertNull(answer.error)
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
        assertTrue(shown.toString(), shown.indexOf("Фермерская лавка") in 0 until shown.indexOf("Акции"))
    }

    @Test
    fun openPimSdkRejectsAnEmptyUrlAndAMissingActivity() {
        assertEquals("NULL_APPLICATION", call("openPimSdk", settings("https://store.example/farm")).error)
        attachActivity()
        assertEquals("INVALID_URL", call("openPimSdk", settings("")).error)
        plugin.onDetachedFromActivity()
        assertEquals("NULL_APPLICATION", call("openPimSdk", settings("https://store.example/farm")).error)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
