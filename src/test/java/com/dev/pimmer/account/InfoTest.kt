/*
 * Walks the info section from the store's start page. It opens the list of info pages, reads a
 * text page and returns, then scrolls down to the contacts page and taps each contact in turn.
 * Each step waits until `TestStore.screen()` is the expected fragment and `TestStore.shown` holds
 * the expected text before it acts. Each contact tap is checked through the intent that
 * Robolectric's activity shadow records as started. That intent is read right after its tap.
 */
package com.dev.pimmer.account

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.ui.infoPages.InfoFragment
import com.dev.pimmer.ui.infoPages.pagesViewer.PageFragment
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoTest {
    @After
    fun settle() = TestStore.settle()

    @Test
    fun infoPagesAndContacts() {
        val activity = Account.launch().get()
        TestStore.waitFor("the store") { TestStore.screen() is StoreFragmentMainPage }
        activity.findViewById<View>(R.id.pim_infoFragment).performClick()
        TestStore.waitFor("the info pages") { TestStore.screen() is InfoFragment && "О магазине" in TestStore.shown(activity) }

        // a text page
        TestStore.tap(activity, "О магазине")
        TestStore.waitFor("its text") { TestStore.screen() is PageFragment && TestStore.shown(activity).any { it.startsWith("Мы привозим овощи") } }
        activity.findViewById<View>(R.id.pim_backIV).performClick()
        TestStore.waitFor("the info pages") { TestStore.screen() is InfoFragment && "О магазине" in TestStore.shown(activity) }

        // the contacts page, further down the list: each contact opens its app
        activity.findViewById<RecyclerView>(R.id.pim_recycler_view_list).scrollBy(0, 1000)
        // The contacts entry sits below the first screenful, so the list is scrolled down by 1000
        // pixels before its text can be shown.
        TestStore.waitFor("the contacts entry") { "Контакты" in TestStore.shown(activity) }
        TestStore.tap(activity, "Контакты")
        TestStore.waitFor("the contacts") { TestStore.screen() is PageFragment && "farm.example" in TestStore.shown(activity) }
        TestStore.tap(activity, "+7 495 000-00-01")
        // `nextStartedActivity` takes the oldest recorded intent off the queue. Reading it after
        // every tap keeps each assertion on the intent its own tap started.
        shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:+7 495 000-00-01"), it.action to it.data) }
        TestStore.tap(activity, "farm@example.com")
        // The mail contact's intent comes wrapped inside another intent, so the dial-like check is
        // made on the one held in `EXTRA_INTENT`.
        shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let { assertEquals(Intent.ACTION_SENDTO to Uri.parse("mailto:farm@example.com"), it.action to it.data) }
        TestStore.tap(activity, "farm.example")
        shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW to Uri.parse("https://farm.example"), it.action to it.data) }
    }
}
