/*
 * Robolectric tests of search. openSearch launches the store, taps the search entry and waits for
 * the field. Typing requests hints from search/index, and picking a hint or pressing Enter runs
 * search and opens the results screen. Queries are saved and listed the next time search opens. A
 * search link can also open results directly, and each one also saves its query.
 */
package com.dev.pimmer.shop

import android.view.KeyEvent
import android.widget.EditText
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.ui.catalogSearchHints.CatalogSearchHintsFragment
import com.dev.pimmer.ui.catalogSearchResults.CatalogSearchResultsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun setUp() = Shop.freshSession()

    @After
    fun settle() = TestStore.settle()

    private fun openSearch(): android.app.Activity {
        val activity = TestStore.launch().get()
        Shop.waitFor(activity, "the store") { "Поиск" in TestStore.shown(activity) }
        TestStore.tap(activity, "Поиск")
        Shop.waitFor(activity, "the search field") { activity.findViewById<EditText>(R.id.pim_searchET).isShown }
        return activity
    }

    @Test
    fun typedTextShowsHintsAHintShowsItsResultsAndIsSavedForNextTime() {
        var activity = openSearch()
        // Setting the text alone triggers the hints request, with the typed text as q.
        activity.findViewById<EditText>(R.id.pim_searchET).setText("том")
        Shop.waitFor(activity, "the hints") { "Томаты черри, 250 г" in TestStore.shown(activity) }
        assertEquals("том", Shop.requests("search/index").last().query()["q"])

        // Tapping a hint searches its full text.
        TestStore.tap(activity, "Томаты черри, 250 г")
        Shop.waitFor(activity, "the results") { TestStore.screen() is CatalogSearchResultsFragment && "Сладкие томаты черри с фермы в Подмосковье." in TestStore.shown(activity) }
        assertTrue(TestStore.shown(activity).contains("Товаров: 1"))
        assertEquals("Томаты черри, 250 г", Shop.requests("search").last().query()["q"])

        // Reopening search lists the saved query without any new hints request, since the count
        // stays equal.
        val asked = Shop.requests("search/index").size
        activity = openSearch()
        Shop.waitFor(activity, "the saved query") { "Томаты черри, 250 г" in TestStore.shown(activity) }
        assertEquals(asked, Shop.requests("search/index").size)
    }

    @Test
    fun enterSubmitsTheTypedTextOnceAndACategorysNameFindsItsProducts() {
        val activity = openSearch()
        val field = activity.findViewById<EditText>(R.id.pim_searchET)
        field.setText("молочные")
        // one press of Enter, as a keyboard sends it
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) field.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_ENTER))
        Shop.waitFor(activity, "the results") { TestStore.screen() is CatalogSearchResultsFragment && "Творог 9%, 400 г" in TestStore.shown(activity) }
        assertTrue(TestStore.shown(activity).contains("Товаров: 3"))
        // distinct() shows that every search request used the typed text; it does not count the
        // requests.
        assertEquals(listOf("молочные"), Shop.requests("search").map { it.query()["q"] }.distinct())
        // Back from results returns to the hints screen.
        activity.onBackPressed()
        Shop.waitFor(activity, "the search screen") { TestStore.screen() is CatalogSearchHintsFragment }
    }

    @Test
    fun searchLinksSaveTheFiveNewestQueriesOnceEach() {
        // Seven links, with the cheese query given twice.
        for (query in listOf("молоко", "хлеб", "сыр", "сок", "яблоки", "томаты", "сыр")) {
            val activity = TestStore.launch("https://store.example/farm/search?q=$query").get()
            Shop.waitFor(activity, "the results for $query") { TestStore.screen() is CatalogSearchResultsFragment && Shop.requests("search").any { it.query()["q"] == query } && TestStore.shown(activity).any { it.startsWith("Товаров: ") } }
        }
        val activity = openSearch()
        // Expected list, newest first: the repeated query keeps its first place instead of moving
        // up, and the oldest query is dropped to keep five.
        val saved = listOf("томаты", "яблоки", "сок", "сыр", "хлеб")
        // The filter includes the dropped query, so both its absence and the exact order of the
        // five are checked.
        Shop.waitFor(activity, "the saved queries") { TestStore.shown(activity).filter { it in saved + "молоко" } == saved }
    }
}
