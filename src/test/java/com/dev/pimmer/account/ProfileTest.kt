/*
 * Covers the signed-in user's profile: its page, the notification settings link, editing and
 * saving fields, logging out, deleting the account and changing the language. `openSettings` goes
 * from the profile to its settings and waits until the name field holds the signed-in user's name,
 * so edits start on loaded data. `token` reads the stored session token straight from
 * `SharedPreferencesDataSource`. Saves are checked by counting the server's requests before an
 * action and looking only at those after it. Sign-outs are checked by an empty token and by
 * `SessionManager.isLoggedIn`.
 */
package com.dev.pimmer.account

import android.provider.Settings
import android.view.View
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.interaction.LangChangeInterface
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.languages.LanguageFragment
import com.dev.pimmer.ui.notificationSettings.NotificationSettingsFragment
import com.dev.pimmer.ui.profileSettings.ProfileSettingsFragment
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import com.dev.pimmer.ui.views.PimEditTextView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val server get() = TestStore.server

    @After
    fun settle() = TestStore.settle()

    private fun openSettings(activity: PimStoreActivity): PimStoreActivity {
        Account.openProfile(activity).findViewById<View>(R.id.pim_profile_settings).performClick()
        TestStore.waitFor("the profile's settings") { TestStore.screen() is ProfileSettingsFragment && activity.findViewById<PimEditTextView>(R.id.pim_textInputLayout_name).getText() == "Анна" }
        return activity
    }

    /**
     * `first()` reads the flow's current value once, blocking the test thread until it arrives.
     */
    private fun token() = runBlocking { SharedPreferencesDataSource(SessionManager.application).tokenFlow.first() }

    @Test
    fun profile() {
        Account.signIn()
        val activity = Account.openProfile(Account.launch().get())
        assertTrue(TestStore.shown(activity).containsAll(listOf(activity.getString(R.string.pim_edit_profile_title), activity.getString(R.string.pim_addresses),
            activity.getString(R.string.pim_profile_notifications), "v. 1.0.0")))
    }

    @Test
    fun notificationSettingsOpenTheSystemSettings() {
        Account.signIn()
        val activity = Account.openProfile(Account.launch().get())
        activity.findViewById<View>(R.id.pim_notifications_settings).performClick()
        TestStore.waitFor("the notification settings") { TestStore.screen() is NotificationSettingsFragment }
        activity.findViewById<View>(R.id.pim_button_to_settings).performClick()
        val started = shadowOf(activity).nextStartedActivity
        // The button must open the system's per-app notification settings, with this package named
        // in the extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        assertEquals(activity.packageName, started.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun editProfile() {
        Account.signIn()
        val activity = openSettings(Account.launch().get())
        // Only the name changes here, so the save is expected to carry just that field.
        Account.type(activity.findViewById(R.id.pim_textInputLayout_name), "Борис")
        // Requests made so far are counted so the checks below see only what this save sent.
        val before = server.requests().size
        activity.findViewById<View>(R.id.pim_textRightButton).performClick()
        TestStore.waitFor("the profile saved") { server.requests().drop(before).any { it.method == "PUT" && it.path == "user/profile" } }
        val put = server.requests().drop(before).last { it.method == "PUT" && it.path == "user/profile" }
        // The exact body shows a partial update: fields that were left alone are not sent.
        assertEquals("{\"user\":{\"name\":\"Борис\"}}", put.body)
        // The profile is read back from the server to confirm the name was stored, not merely
        // sent.
        assertEquals("Борис", runBlocking { TestStore.users.getProfile().data!!.name })
    }

    @Test
    fun logOut() {
        Account.signIn()
        val activity = openSettings(Account.launch().get())
        TestStore.tap(activity, activity.getString(R.string.pim_edit_profile_logout))
        TestStore.waitFor("the store again") { TestStore.screen() is StoreFragmentMainPage }
        // Logging out leaves an empty string as the stored token and returns to the store's start
        // page.
        assertEquals("", token())
        assertFalse(SessionManager.isLoggedIn)
    }

    @Test
    fun deleteAccount() {
        Account.signIn()
        // The launch passes `showDelete = true` so that the settings offer the delete entry tapped
        // below.
        val activity = openSettings(Account.launch("https://store.example/farm", showDelete = true).get())
        val before = server.requests().size
        TestStore.tap(activity, activity.getString(R.string.pim_delete_account))
        TestStore.waitFor("the question") { activity.getString(R.string.pim_delete_account_title) in TestStore.shown(activity) }
        // Deletion takes two confirmations, the question and then the final warning, each accepted
        // with OK.
        TestStore.tap(activity, activity.getString(R.string.pim_ok))
        TestStore.waitFor("the final warning") { activity.getString(R.string.pim_delete_account_final_warning) in TestStore.shown(activity) }
        TestStore.tap(activity, activity.getString(R.string.pim_ok))
        // The wait also needs the token to be empty, because the return to the store and the
        // clearing of the session are not checked as one step.
        TestStore.waitFor("the store again") { TestStore.screen() is StoreFragmentMainPage && token() == "" }
        assertTrue(server.requests().drop(before).any { it.method == "DELETE" && it.path == "user/profile" })
        assertFalse(SessionManager.isLoggedIn)
    }

    @Test
    fun changeLanguage() {
        Account.signIn()
        val changed = mutableListOf<String>()
        // `showLangChangeOption` is called before launch so the settings list the language entry.
        // The listener then records every code the SDK reports.
        PimConfig.showLangChangeOption()
        PimConfig.setLangChangeListener(LangChangeInterface { changed += it })
        val activity = openSettings(Account.launch().get())
        TestStore.tap(activity, activity.getString(R.string.pim_edit_profile_language))
        TestStore.waitFor("the languages") { TestStore.screen() is LanguageFragment && "English" in TestStore.shown(activity) }
        TestStore.tap(activity, "English")
        TestStore.waitFor("the store again") { changed.isNotEmpty() && TestStore.screen() is StoreFragmentMainPage }
        // The listener fired exactly once, with "en".
        assertEquals(listOf("en"), changed)
        assertEquals("English", runBlocking { TestStore.users.getProfile().data!!.langName })
        // The newest request carries `lang=en` in its query, so requests after the change ask for
        // English.
        assertEquals("en", server.requests().last().query["lang"])
        // the screens speak English: the store's page at once, the tab bar from the SDK's next opening on
        TestStore.waitFor("the store's page in English") { "Search" in TestStore.shown(activity) }
        val again = Account.launch().get()
        TestStore.waitFor("the SDK in English") { TestStore.screen() is StoreFragmentMainPage && TestStore.shown(again).containsAll(listOf("Search", "Store", "Catalog", "Information")) }
    }

    @Test
    fun editProfileSendsOnlyChangesAndAWholePhone() {
        Account.signIn()
        val activity = openSettings(Account.launch().get())
        // `save` counts requests, taps the toolbar's save, and waits for both the `PUT` and the
        // button showing again. It returns the body of the newest `PUT` since the count. Waiting
        // for the button keeps the next edit from starting while a save is still running.
        fun save(): String {
            val before = server.requests().size
            activity.findViewById<View>(R.id.pim_textRightButton).performClick()
            TestStore.waitFor("the profile saved") { server.requests().drop(before).any { it.method == "PUT" && it.path == "user/profile" } }
            TestStore.waitFor("the toolbar done") { activity.findViewById<View>(R.id.pim_textRightButton).isShown }
            return server.requests().drop(before).last { it.method == "PUT" && it.path == "user/profile" }.body
        }
        // a phone not filled to the mask's length is not sent
        Account.type(activity.findViewById(R.id.pim_textInputLayout_phone), "7999")
        Account.type(activity.findViewById(R.id.pim_textInputLayout_age), "30")
        // "7999" does not fill the phone mask, so only the age is sent, as the number 30 rather
        // than text.
        assertEquals("{\"user\":{\"verifiedAge\":30}}", save())
        Account.type(activity.findViewById(R.id.pim_textInputLayout_phone), "79991234567")
        // Eleven digits fill the mask. The field shows them formatted, while the body and the
        // stored profile keep the plain digits, as the next two checks show.
        assertEquals("+7 (999) 123 45 67", activity.findViewById<PimEditTextView>(R.id.pim_textInputLayout_phone).getText())
        assertTrue(save().contains("\"phone\":\"79991234567\""))
        assertEquals("79991234567", runBlocking { TestStore.users.getProfile().data!!.phone })
    }
}
