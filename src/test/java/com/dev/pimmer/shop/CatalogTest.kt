/*
 * Robolectric tests of the catalog tab. Each test starts from a signed-out session, drives the
 * store activity by tapping the text it shows, and waits on screen text through Shop.waitFor. It
 * then checks both what is displayed and the query parameters of the requests the stub server
 * recorded since Shop.freshSession. openCatalog is the shared path from launch to the root
 * category list, while other tests enter through a category or product link. TestStore.settle runs
 * after every test.
 */
package com.dev.pimmer.shop

import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.ui.catalogSubcategories.categories.AllCategoriesDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @Before
    fun setUp() = Shop.freshSession()

    @After
    fun settle() = TestStore.settle()

    /**
     * Waits for main-page text before tapping the catalog tab, then waits for a root category name
     * as proof that the root list has arrived.
     */
    private fun openCatalog(): android.app.Activity {
        val activity = TestStore.launch().get()
        Shop.waitFor(activity, "the store") { "Акции" in TestStore.shown(activity) }
        TestStore.tap(activity, "Каталог")
        Shop.waitFor(activity, "the catalog") { "Молочные продукты" in TestStore.shown(activity) }
        return activity
    }

    @Test
    fun catalogTabListsRootCategoriesAndACategoryPagesItsProducts() {
        val activity = openCatalog()
        assertTrue(TestStore.shown(activity).containsAll(listOf("Каталог", "Овощи и фрукты", "Хлеб и выпечка", "Напитки")))
        // single() also asserts that exactly one root-categories request was made.
        val roots = Shop.requests("categories").single()
        // The root list is asked for with an empty categoryId, offset 0 and limit 20.
        assertEquals(listOf("", "0", "20"), listOf(roots.query()["categoryId"], roots.query()["offset"], roots.query()["limit"]))

        TestStore.tap(activity, "Хлеб и выпечка")
        Shop.waitFor(activity, "the first page") { "Хлеб бородинский" in TestStore.shown(activity) }
        assertTrue(TestStore.shown(activity).containsAll(listOf("Хлеб и выпечка", "Товаров: 11")))
        // scrollUntil scrolls half a list height per poll until the eleventh product shows. With
        // 11 products and a page size of 10, that needs a second request at offset 10.
        Shop.scrollUntil(activity.findViewById<RecyclerView>(R.id.pim_recyclerView), "the second page") { "Сушки ванильные, 200 г" in TestStore.shown(activity) }
        val pages = Shop.requests("products").map { listOf(it.query()["categoryId"], it.query()["offset"], it.query()["limit"]) }
        assertEquals(listOf(listOf("cat-0105", "0", "10"), listOf("cat-0105", "10", "10")), pages)
    }

    @Test
    fun categoryWithSubcategoriesShowsThemAndTheAllCategoriesSheetOpensOne() {
        val activity = openCatalog()
        TestStore.tap(activity, "Овощи и фрукты")
        Shop.waitFor(activity, "the subcategories") { "Томаты черри, 250 г" in TestStore.shown(activity) }
        assertTrue(TestStore.shown(activity).containsAll(listOf("Овощи и фрукты", "Овощи", "Фрукты и ягоды", "Огурцы грунтовые")))
        // last() picks the products request made for the category just opened.
        assertEquals("cat-0101", Shop.requests("products").last().query()["categoryId"])

        // Shop.tap climbs from this view to the nearest ancestor with a click listener; here that
        // opens the all-categories sheet.
        Shop.tap(activity.findViewById<android.view.View>(R.id.pim_layoutSort))
        Shop.waitFor(activity, "the all-categories sheet") { TestStore.dialogs(activity).any { it is AllCategoriesDialog } }
        TestStore.tap(activity, "Фрукты и ягоды")
        // Both conditions are required, so picking a category inside the sheet must also dismiss
        // it.
        Shop.waitFor(activity, "the fruit") { "Яблоки Гала" in TestStore.shown(activity) && TestStore.dialogs(activity).isEmpty() }
        assertTrue(TestStore.shown(activity).containsAll(listOf("Фрукты и ягоды", "Товаров: 3", "Бананы", "Клубника, 500 г")))
        assertEquals("cat-0103", Shop.requests("products").last().query()["categoryId"])
    }

    @Test
    fun categoryLinkOpensTheCategory() {
        // A category link opens the category directly without passing through the catalog tab.
        val activity = TestStore.launch("https://store.example/farm/category/cat-0104").get()
        Shop.waitFor(activity, "the category") { "Творог 9%, 400 г" in TestStore.shown(activity) }
        assertTrue(TestStore.shown(activity).containsAll(listOf("Молочные продукты", "Товаров: 3", "Молоко фермерское 3,2%, 1 л")))
        assertTrue(Shop.requests("categories/cat-0104").isNotEmpty())
        // Even when entered by link, the catalog view is expected to be marked selected.
        assertTrue(activity.findViewById<android.view.View>(R.id.pim_catalogFragment).isSelected)
    }

    @Test
    fun aFavouredProductIsListedUnderTheCatalogsFavourites() {
        // Favouriting needs a signed-in user.
        Shop.signIn()
        val activity = TestStore.launch("https://store.example/farm/product/prod-0109").get()
        Shop.waitFor(activity, "the product") { "Сыр «Российский»" in TestStore.shown(activity) }
        activity.findViewById<android.view.View>(R.id.pim_fa).performClick()
        // Waits for the favourite request itself, so the later favourites list is fetched after
        // the server has it.
        Shop.waitFor(activity, "the favourite saved") { Shop.requests("user/productFavorite").isNotEmpty() }
        Shop.tap(activity.findViewById(R.id.pim_imageView_product_close))
        Shop.waitFor(activity, "the store") { "Каталог" in TestStore.shown(activity) }
        TestStore.tap(activity, "Каталог")
        Shop.waitFor(activity, "the favourites button") { "Отложенные" in TestStore.shown(activity) }
        TestStore.tap(activity, "Отложенные")
        Shop.waitFor(activity, "the favourites") { "Полутвёрдый сыр, цена за килограмм." in TestStore.shown(activity) }
        assertTrue(TestStore.shown(activity).containsAll(listOf("Отложенные", "Товаров: 1")))
        val asked = Shop.requests("products").last().query()
        // The favourites list is a products query with onFavorite=1 and an empty categoryId.
        assertEquals(listOf("1", ""), listOf(asked["onFavorite"], asked["categoryId"]))
    }
}
