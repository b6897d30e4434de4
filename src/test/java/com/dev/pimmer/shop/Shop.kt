package com.dev.pimmer.shop

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.TestStore
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.cart.CartViewModel
import factory.ViewModelFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubs.server.StoreServer

/** What the shopping tests share: a fresh signed-out session, a host's sign-in, finding and tapping what a screen shows. */
object Shop {
    /** Starts as a new install would: signed out, no store cached from an earlier test. */
    fun freshSession() {
        seen = TestStore.server.requests().size
        TestStore.configure()
        runBlocking { PimConfig.logout() }
        SessionManager.storeTemp = null
    }

    /** The host signs the user in and hands the SDK its access token, as a host does before opening the store. */
    fun signIn() = runBlocking { TestStore.signIn(AnalyticsManager.ensureGuestToken()) }

    /** Opens the store on [link] as a host that shows the bookmark and share buttons. */
    fun launchWithButtons(link: String = "https://store.example/farm"): ActivityController<PimStoreActivity> =
        TestStore.launch(link, TestStore.configure(showFavButton = true, showShare = true))

    /** The server's answer to the last cart update has been applied: no edit is pending (a tap before that races the answer). */
    fun cartAnswered(activity: FragmentActivity) = ViewModelProvider(activity, ViewModelFactory())[CartViewModel::class.java].isCartEmpty()

    private var seen = 0

    /** The requests to [path] (its ending) since freshSession. */
    fun requests(path: String): List<StoreServer.Request> = TestStore.server.requests().drop(seen).filter { it.path.endsWith(path) }

    fun tap(view: View) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        assertNotNull("nothing tappable around $view", v)
        v!!.performClick()
    }

    /** TestStore.waitFor that tells, on a timeout, the screen, what it shows and the requests since freshSession. */
    fun waitFor(activity: Activity, what: String, done: () -> Boolean) {
        try {
            TestStore.waitFor(what, done)
        } catch (e: AssertionError) {
            throw AssertionError(e.message + " on " + TestStore.screen() + " showing " + TestStore.shown(activity) + "\nafter " + requests("").joinToString("\n") { it.method() + " " + it.path() + " " + it.query() })
        }
    }

    /**
     * Pulls the refreshable list at [view] down with a finger's long drag. The gesture starts the refresh layout
     * refreshing; its listener runs when the spinner's settling animation ends, a frame Robolectric doesn't draw,
     * so it is called here once the gesture has started the refresh.
     */
    fun pullDown(view: View) {
        val time = android.os.SystemClock.uptimeMillis()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        fun touch(action: Int, y: Float) = view.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, x, at[1] + y, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, 10f)
        for (y in listOf(40f, 100f, 200f, 300f)) touch(android.view.MotionEvent.ACTION_MOVE, y)
        touch(android.view.MotionEvent.ACTION_UP, 300f)
        val refresh = refreshLayoutOf(view)
        assertTrue("the pull started no refresh", refresh.isRefreshing)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun refreshLayoutOf(view: View): SwipeRefreshLayout {
        if (view is SwipeRefreshLayout) return view
        val first = (view as? ViewGroup)?.getChildAt(0)
        if (first is SwipeRefreshLayout) return first
        return refreshLayoutOf(view.parent as View)
    }

    /** Scrolls [list] down, a screen at a time, until [done] holds. */
    fun scrollUntil(list: RecyclerView, what: String, done: () -> Boolean) {
        TestStore.waitFor(what) {
            if (!done()) list.scrollBy(0, list.height / 2)
            done()
        }
    }
}
