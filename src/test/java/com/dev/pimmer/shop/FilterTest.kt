/*
 * Robolectric tests of the sort-and-filter flow on a category. names reads product names straight
 * from the list adapter, so their order is exact. savedSort reads the sort key that
 * SharedPreferencesDataSource persists. The first test applies a cheapest-first sort and then a
 * price range, and checks that both reach the products request. The second test shows that a new
 * launch of a category link asks for the default sort and no price bounds, even though a different
 * sort was saved.
 */
package com.dev.pimmer.shop

import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import com.dev.pimmer.ui.catalogItems.CatalogItemsFragment
import com.dev.pimmer.ui.filter.FilterFragment
import com.dev.pimmer.ui.priseRange.PriceRangeFragment
import com.dev.pimmer.ui.views.PimEditTextView
import com.dev.pimmer.repository.SharedPreferencesDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterTest {
    @Before
    fun setUp() = Shop.freshSession()

    @After
    fun settle() = TestStore.settle()

    /** The names of the products the list holds, top to bottom. */
    private fun names(activity: android.app.Activity): List<String> {
        // Takes the adapter's currentList instead of screen text, so headers or other non-product
        // rows are filtered out by type.
        val adapter = activity.findViewById<RecyclerView>(R.id.pim_recyclerView).adapter as PimPaginationView.PaginationAdapter
        return adapter.currentList.filterIsInstance<RecommendedProduct>().map { it.name }
    }

    /**
     * Blocks on the first value of the filter flow; the result is null when nothing has been saved
     * yet.
     */
    private fun savedSort(activity: android.app.Activity) = runBlocking { SharedPreferencesDataSource(activity.application).filterFlow.first()?.radioButtonKey }

    @Test
    fun sortCheapestFirstThenAPriceRangeReloadTheCategory() {
        val activity = TestStore.launch("https://store.example/farm/category/cat-0105").get()
        Shop.waitFor(activity, "the category") { "Хлеб бородинский" in TestStore.shown(activity) }
        TestStore.tap(activity, "Сортировка")
        // The show-results button carries the live product count, 11 for this category.
        Shop.waitFor(activity, "the filter") { TestStore.screen() is FilterFragment && "Показать результаты: 11" in TestStore.shown(activity) }
        TestStore.tap(activity, "Сначала дешевле")
        // Tapping show-results only after the sort is persisted keeps the request from going out
        // with the old sort.
        Shop.waitFor(activity, "the choice saved, as a user's pause between taps allows") { savedSort(activity) == "price_asc" }
        TestStore.tap(activity, "Показать результаты: 11")
        // The wait requires both the return to the item list and the new first product.
        Shop.waitFor(activity, "the cheapest first") { TestStore.screen() is CatalogItemsFragment && names(activity).firstOrNull() == "Булочка с маком" }
        assertEquals("price_asc", Shop.requests("products").last().query()["productSortOrder"])

        TestStore.tap(activity, "Сортировка")
        Shop.waitFor(activity, "the filter") { TestStore.screen() is FilterFragment }
        TestStore.tap(activity, "Цена")
        Shop.waitFor(activity, "the price range") { TestStore.screen() is PriceRangeFragment }
        val from = activity.findViewById<PimEditTextView>(R.id.pim_minET)
        val to = activity.findViewById<PimEditTextView>(R.id.pim_maxET)
        // Focus moves to each field before it is edited and away from it afterwards, as a user
        // moving between fields does. The final value of the upper bound is 90, set after an
        // oversized entry.
        from.editText.requestFocus()
        from.setText("60")
        to.editText.requestFocus()
        // a bound beyond the largest Int is saved as that Int
        to.setText("99999999999")
        from.editText.requestFocus()
        to.editText.requestFocus()
        to.setText("90")
        from.editText.requestFocus()
        // The count on the button updates to 4 while the range is edited, before it is applied.
        Shop.waitFor(activity, "the live count") { "Показать результаты: 4" in TestStore.shown(activity) }
        TestStore.tap(activity, "Показать результаты: 4")
        // Waits for the request with the new upper bound, so the list check below runs on the
        // filtered result.
        Shop.waitFor(activity, "the range applied") { TestStore.screen() is CatalogItemsFragment && Shop.requests("products").last().query()["priceTo"] == "90" }
        Shop.waitFor(activity, "the products in range") { names(activity) == listOf("Сушки ванильные, 200 г", "Лаваш армянский", "Слойка с вишней", "Хлеб бородинский") }
        val last = Shop.requests("products").last().query()
        // The range is sent together with the price_asc sort chosen on the earlier visit to the
        // filter.
        assertEquals(listOf("60", "90", "price_asc"), listOf(last["priceFrom"], last["priceTo"], last["productSortOrder"]))
        assertTrue(TestStore.shown(activity).contains("Товаров: 4"))
    }

    @Test
    fun aCategoryLinkInANewSessionStartsWithoutTheLastSort() {
        var activity = TestStore.launch("https://store.example/farm/category/cat-0104").get()
        Shop.waitFor(activity, "the category") { "Творог 9%, 400 г" in TestStore.shown(activity) }
        TestStore.tap(activity, "Сортировка")
        Shop.waitFor(activity, "the filter") { TestStore.screen() is FilterFragment }
        TestStore.tap(activity, "Сначала дороже")
        Shop.waitFor(activity, "the choice saved") { savedSort(activity) == "price_desc" }
        TestStore.tap(activity, "Показать результаты: 3")
        Shop.waitFor(activity, "the dearest first") { names(activity).firstOrNull() == "Сыр «Российский»" }

        // The request count is noted so that the wait below needs a fresh products request from
        // the relaunch.
        val asked = Shop.requests("products").size
        activity = TestStore.launch("https://store.example/farm/category/cat-0104").get()
        Shop.waitFor(activity, "the category again") { Shop.requests("products").size > asked && names(activity).size == 3 }
        val again = Shop.requests("products").last().query()
        // The relaunch asks for popular order with both price bounds at 0, not the saved
        // price_desc.
        assertEquals(listOf("popular", "0", "0"), listOf(again["productSortOrder"], again["priceFrom"], again["priceTo"]))
        // The first product differs from the dearest-first result above.
        assertEquals("Молоко фермерское 3,2%, 1 л", names(activity).first())
    }
}
