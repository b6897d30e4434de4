/*
 * Signs in three ways. Google is driven up to where its auth code goes to Google's token URL.
 * Apple runs through a web page whose answer the test supplies itself. The third hands sign-in
 * over to the host app through `SDKInteraction` and `PimConfig`. Each test signs out first and
 * asks for the profile, so the SDK needs a sign-in, and `prompt` waits for the sign-in button. The
 * Google test captures OkHttp's log lines and routes https through a local proxy, and undoes both
 * in `finally` so later tests run without them.
 */
package com.dev.pimmer.account

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.view.View
import android.webkit.WebView
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.PimAuthData
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.interaction.LoginInterface
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.ui.dialogs.signin.AppleSignInFragment
import com.dev.pimmer.ui.profile.ProfileFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val server get() = TestStore.server

    @After
    fun settle() = TestStore.settle()

    private fun prompt(activity: Activity) = TestStore.waitFor("the sign-in prompt") { Account.byId<View>(activity, R.id.pim_sign_in_button) != null }

    @Test
    fun signInWithGoogleUpToGooglesTokenUrl() {
        Account.signOut()
        val calls = mutableListOf<String>()
        // OkHttp can log from its own threads, so messages are added under a lock on `calls` and
        // read under the same lock.
        val log = object : Handler() {
            override fun publish(r: LogRecord) { synchronized(calls) { calls += r.message } }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger("okhttp3.OkHttpClient").addHandler(log)
        // https goes through a proxy on this machine that notes where each call goes and ends it
        // unanswered, so nothing leaves the machine (the URL stays Google's, as the code names it)
        val proxy = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        val connects = Collections.synchronizedList(mutableListOf<String>())
        // Only the first line of each connection, the client's CONNECT request, is recorded before
        // the socket closes unanswered. When `proxy.close()` in `finally` makes `accept` throw,
        // `runCatching` ends the loop quietly.
        thread(isDaemon = true) { runCatching { while (true) proxy.accept().use { connects += it.getInputStream().bufferedReader().readLine() } } }
        // These properties route https connections made through the default proxy selector to the
        // local proxy.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", proxy.localPort.toString())
        try {
            // the client logs requests only in a debuggable host app
            RuntimeEnvironment.getApplication().applicationInfo.flags = RuntimeEnvironment.getApplication().applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
            val activity = Account.askForProfile(Account.launch().get())
            prompt(activity)
            val before = server.requests().size
            Account.byId<View>(activity, R.id.pim_sign_in_button)!!.performClick()
            // The click starts Google's sign-in activity for a result. Its intent carries the
            // server client id the SDK was configured with.
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals("stub-google-client-id", request.intent.getStringExtra("serverClientId"))
            // the Google account picker answers: a signed-in account with a server auth code
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                GoogleSignIn.signedInResult(request.intent, "g-1", "anna@example.com", "Анна", "auth-code-1", "id-token-1"))
            // the code goes to Google's own token URL, which no setting points elsewhere: it fails here
            TestStore.waitFor("the token exchange") { synchronized(calls) { calls.any { it.startsWith("<-- HTTP FAILED") } } }
            // The first CONNECT names Google's token host on port 443, showing the request was not
            // aimed anywhere else.
            assertEquals("CONNECT oauth2.googleapis.com:443 HTTP/1.1", connects.first())
            synchronized(calls) {
                assertTrue(calls.any { it.startsWith("--> POST https://oauth2.googleapis.com/token") })
                // The logged form body shows the auth code being exchanged as an
                // `authorization_code` grant under the same client id.
                assertTrue(calls.any { it.startsWith("grant_type=authorization_code&client_id=stub-google-client-id") && it.contains("&code=auth-code-1") })
            }
            // so no sign-in reaches the store, and the prompt lets the user try again
            assertTrue(server.requests().drop(before).none { it.path == "user/auth" })
            // The progress bar's removal marks the failure as handled. The extra second of idling
            // lets the button accept clicks again before it is pressed.
            TestStore.waitFor("the failure handled") { Account.byId<View>(activity, R.id.pim_progressBar) == null }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            Account.byId<View>(activity, R.id.pim_sign_in_button)!!.performClick()
            // A second click starts an intent with the same action, so the user can retry.
            assertEquals(request.intent.action, shadowOf(activity).nextStartedActivityForResult.intent.action)
        } finally {
            Logger.getLogger("okhttp3.OkHttpClient").removeHandler(log)
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
            proxy.close()
        }
    }

    @Test
    fun signInWithApple() {
        Account.signOut()
        // The Apple client id given at launch is the one the authorize URL must begin with.
        val activity = Account.askForProfile(Account.launch("https://store.example/farm", appleClientId = "com.example.host.apple").get())
        prompt(activity)
        Account.byId<View>(activity, R.id.pim_sign_in_button_apple)!!.performClick()
        TestStore.waitFor("Apple's page") { TestStore.screen() is AppleSignInFragment }
        val web = activity.findViewById<WebView>(R.id.pim_webView)
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith("https://appleid.apple.com/auth/authorize?client_id=com.example.host.apple"))
        // Apple posts its answer to the host's redirect page; the page's text is the answer's JSON
        shadowOf(web).webViewClient.onPageFinished(web, "https://host.example/apple")
        assertEquals("document.firstChild.data", shadowOf(web).lastEvaluatedJavascript)
        // a page without the answer's text is passed over
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        assertTrue(TestStore.screen() is AppleSignInFragment)
        // The answer comes as a JSON string literal whose content is itself the answer's JSON,
        // hence the two levels of escaping.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"{\\\"code\\\":\\\"apple-code-1\\\",\\\"id_token\\\":\\\"apple-id-1\\\"}\"")
        TestStore.waitFor("the profile") { TestStore.screen() is ProfileFragment }
        val auth = server.requests().last { it.path == "user/auth" }
        // The `id_token` is sent as `authToken` and the `code` as `appleAuthCode`.
        assertTrue(auth.body, auth.body.contains("\"authToken\":\"apple-id-1\"") && auth.body.contains("\"appleAuthCode\":\"apple-code-1\""))
        assertTrue(SessionManager.isLoggedIn)
    }

    @Test
    fun signInThroughTheHostsLogin() {
        Account.signOut()
        var asked = 0
        // The delegate counts its calls. One call and no own sign-in button show that the SDK
        // hands sign-in to the host.
        SDKInteraction.loginDelegate = LoginInterface { asked++ }
        val activity = Account.askForProfile(Account.launch().get())
        TestStore.waitFor("the host asked to log in") { asked == 1 }
        assertTrue(Account.byId<View>(activity, R.id.pim_sign_in_button) == null)
        // the host signs its user in with its own provider, then says so
        PimConfig.authWithProvider(PimAuthData("host", "host-token-" + System.nanoTime()))
        TestStore.waitFor("the SDK signed in") { SessionManager.isLoggedIn }
        // `loginDone` is called only after the SDK reports being signed in, and the profile then
        // opens.
        SDKInteraction.loginDone()
        TestStore.waitFor("the profile") { TestStore.screen() is ProfileFragment }
    }
}
