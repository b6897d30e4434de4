/*
 * Drives PimStoreActivity under Robolectric through TestStore's helpers: launch opens the app,
 * waitFor polls a condition until it holds, and screen, texts and tap read and act on the current
 * fragment and its views. Each test compares what is on screen with the requests recorded by
 * TestStore.server, counting requests before an action so it can tell which ones that action
 * caused. The tests check main-page paging, the toolbar state restored on back, and a filter
 * result that must reload a product list exactly once.
 */
package com.dev.pimmer.shared

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.TestStore.FARM
import com.dev.pimmer.models.FilterStateData
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.catalogItems.CatalogItemsFragment
import com.dev.pimmer.ui.filter.FilterFragment
import com.dev.pimmer.ui.infoPages.InfoFragment
import com.dev.pimmer.ui.infoPages.pagesViewer.PageFragment
import com.dev.pimmer.ui.product.ProductFragment
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shared pieces every screen rests on: paging, the toolbar kept per screen, navigation results. */
@RunWith(RobolectricTestRunner::class)
class SharedUiTest {
    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    fun settle() = TestStore.settle()

    private fun openMainPage(): PimStoreActivity {
        val activity = TestStore.launch().get()
        // Waits for both the main-page fragment and its first section title, so the first page has
        // rendered before a test counts requests.
        TestStore.waitFor("the main page") {
            TestStore.screen() is StoreFragmentMainPage && TestStore.texts(activity.window.decorView).contains("Акции")
        }
        return activity
    }

    /**
     * The offset of each main-page request; the !! throws if a main-page request arrives without
     * an offset.
     */
    private fun mainPageOffsets() = TestStore.server.requests()
        .filter { it.path() == "store/$FARM/mainpage" }.map { it.query()["offset"]!!.toInt() }

    @Test
    fun mainPageLoadsTheNextPageNearTheEndAndStopsAtTheTotal() {
        val activity = openMainPage()
        // Requests made before scrolling are dropped later, so only loads caused by the scroll are
        // counted.
        val before = mainPageOffsets().size
        val list = activity.findViewById<View>(R.id.pim_pagination_view).findViewById<RecyclerView>(R.id.pim_recyclerView)
        // the user scrolls down: each section of the store's main page comes in order, pages of two
        val sections = listOf("Акции", "Категории", "Популярное", "Скидки", "Овощи и фрукты", "Молочные продукты", "Хлеб и выпечка", "Напитки")
        for (title in sections) {
            // Scrolls 150 px per poll until each section title in turn appears.
            TestStore.waitFor("section $title") { list.scrollBy(0, 150); TestStore.texts(list).contains(title) }
        }
        TestStore.waitFor("the end of the list") { list.scrollBy(0, 500); !list.canScrollVertically(1) }
        val offsets = mainPageOffsets().drop(before)
        // Eight sections in pages of two: after the first page, the next pages are requested at
        // offsets 2, 4 and 6. Offset 8 equals the total, so it must never be requested, as the
        // next line checks.
        assertEquals(listOf(2, 4, 6), offsets.filter { it > 0 })
        assertTrue(offsets.none { it >= sections.size })
    }

    @Test
    fun toolbarKeepsEachScreensStateAndRestoresItOnBack() {
        val activity = openMainPage()
        val root = activity.window.decorView
        val toolbar = activity.toolbar
        activity.findViewById<View>(R.id.pim_infoFragment).performClick()
        TestStore.waitFor("the info list") { TestStore.screen() is InfoFragment && TestStore.texts(root).contains("О магазине") }
        // The info screen's toolbar shows only its title.
        assertEquals(listOf("Информация"), TestStore.texts(toolbar))
        val list = TestStore.screen()!!.requireView().findViewById<RecyclerView>(R.id.pim_recycler_view_list)
        // Scrolls until the contacts entry is on screen before tapping it.
        TestStore.waitFor("the contacts entry") { list.scrollBy(0, 200); TestStore.texts(root).contains("Контакты") }
        TestStore.tap(activity, "Контакты")
        TestStore.waitFor("the contacts page") { TestStore.screen() is PageFragment }
        // The page's toolbar shows the page title followed by the store code.
        assertEquals(listOf("Контакты", "farm"), TestStore.texts(toolbar))
        toolbar.binding.pimBackIV.performClick()
        TestStore.waitFor("back on the info list") { TestStore.screen() is InfoFragment }
        // the info screen's own state again, not the page's that came after it
        assertEquals(listOf("Информация"), TestStore.texts(toolbar))
        // Besides its text, the info screen's own icon and title visibility must come back as
        // well.
        assertTrue(toolbar.binding.pimIcRightFirst.isShown)
        assertFalse(toolbar.binding.pimBackPairTitleLL.isShown)
        activity.findViewById<View>(R.id.pim_storeFragment).performClick()
        // Switching tabs must show the store's toolbar state, not the state last left by the info
        // screen.
        TestStore.waitFor("the store's toolbar") { TestStore.screen() is StoreFragmentMainPage && TestStore.texts(toolbar) == listOf("Помощь") }
    }

    /**
     * Only product requests for cat-0102, the category opened by the launch link.
     */
    private fun productRequests() = TestStore.server.requests().filter { it.path() == "store/$FARM/products" && it.query()["categoryId"] == "cat-0102" }

    @Test
    fun aNavigationResultReachesItsReaderOnce() {
        // Launching with a category link opens that category's product list directly.
        val activity = TestStore.launch("https://store.example/farm/category/cat-0102").get()
        val root = activity.window.decorView
        TestStore.waitFor("the category's products") { TestStore.screen() is CatalogItemsFragment && TestStore.texts(root).contains("Огурцы грунтовые") }
        root.findViewById<View>(R.id.pim_layoutSort).performClick()
        TestStore.waitFor("the sort screen") { TestStore.screen() is FilterFragment && TestStore.texts(root).contains("Сначала дешевле") }
        TestStore.tap(activity, "Сначала дешевле")
        // Waits until the chosen sort key has been saved to the filter store before the result is
        // sent back.
        TestStore.waitFor("the choice saved") { runBlocking { SharedPreferencesDataSource(activity.application).filterFlow.first().radioButtonKey == "price_asc" } }
        val before = productRequests().size
        // the filter screen hands its result back under its key: the list reloads in the new order
        root.findViewById<View>(R.id.pim_showResults).performClick()
        TestStore.waitFor("the list sorted cheapest first") {
            TestStore.screen() is CatalogItemsFragment && productRequests().drop(before).any { it.query()["productSortOrder"] == "price_asc" }
        }
        // The cheap product's index must fall in 0 until the tomatoes' index, so both must be
        // shown and the cucumbers must come first. If the tomatoes are missing, indexOf gives -1,
        // the range is empty and the wait fails.
        TestStore.waitFor("the cheapest product first") { TestStore.texts(root).let { it.indexOf("Огурцы грунтовые") in 0 until it.indexOf("Томаты черри, 250 г") } }
        // The request count after the sorted reload; returning to the list must not change it.
        val reloads = productRequests().size
        // the result was taken: coming back to the list again does not reload it again
        TestStore.tap(activity, "Огурцы грунтовые")
        TestStore.waitFor("the product page") { TestStore.screen() is ProductFragment && TestStore.texts(root).contains("Огурцы грунтовые") }
        activity.onBackPressed()
        TestStore.waitFor("back on the list") { TestStore.screen() is CatalogItemsFragment && TestStore.texts(root).contains("Огурцы грунтовые") }
        assertEquals(reloads, productRequests().size)
        // Resets the saved filter to its defaults, so later tests start with the default sort.
        runBlocking { SharedPreferencesDataSource(activity.application).saveFilter(FilterStateData()) }
    }
}
