/*
 * Robolectric tests of the product screen, each opened through a product link. They cover option
 * choice and price, adding to the cart and stepping the quantity, favourite, share, the
 * full-screen gallery, a complaint and not-found links. Before the next tap, cart steps wait on
 * the quantity label, the cart/update request and Shop.cartAnswered, so no tap races the server's
 * answer. count reads the quantity label, whose text carries a unit such as pieces or kilograms.
 */
package com.dev.pimmer.shop

import android.content.Intent
import android.net.Uri
import android.view.View
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dev.pimmer.ui.product.GalleryFragment
import com.dev.pimmer.ui.product.ProductFragment
import com.dev.pimmer.ui.report.ReportFragment
import com.github.chrisbanes.photoview.PhotoView
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductTest {
    @Before
    fun setUp() = Shop.freshSession()

    @After
    fun settle() = TestStore.settle()

    private fun count(activity: android.app.Activity) = activity.findViewById<TextView>(R.id.pim_textView_product_number).text.toString()

    @Test
    fun pickAnOptionAddToCartChangeTheQuantityFavouriteAndShare() {
        Shop.signIn()
        // launchWithButtons configures the host to show the favourite and share buttons that this
        // test taps later.
        val activity = Shop.launchWithButtons("https://store.example/farm/product/prod-0111").get()
        Shop.waitFor(activity, "the product") { "Круассан" in TestStore.shown(activity) }
        assertTrue(TestStore.shown(activity).containsAll(listOf("129 ₽ / 1 шт", "Начинка", "Шоколад", "Миндаль", "Без начинки")))

        val almond = TestStore.view(activity, "Миндаль") as TextView
        // At first the almond option is drawn in the disabled colour.
        assertEquals(activity.getColor(R.color.pim_choice_disabled), almond.currentTextColor)
        TestStore.tap(activity, "Миндаль")
        // Tapping the disabled option leaves the base price of 129 unchanged.
        assertTrue("129 ₽ / 1 шт" in TestStore.shown(activity))
        // the almond photo offers the almond filling
        activity.findViewById<RecyclerView>(R.id.pim_recyclerView_product_thumbnail).getChildAt(1).performClick()
        // After the thumbnail click, the option's colour switching to pim_black_shade marks it as
        // available.
        Shop.waitFor(activity, "the almond filling available") { (TestStore.view(activity, "Миндаль") as TextView).currentTextColor == activity.getColor(R.color.pim_black_shade) }
        TestStore.tap(activity, "Миндаль")
        Shop.waitFor(activity, "the almond price") { "149 ₽ / 1 шт" in TestStore.shown(activity) }
        TestStore.tap(activity, "В корзину")
        // Waits for the cart answer as well as the label, so the plus tap below is not lost to a
        // pending update.
        Shop.waitFor(activity, "one in the cart") { count(activity) == "1 шт" && Shop.requests("cart/update").isNotEmpty() && Shop.cartAnswered(activity) }
        // The update names the offer id of the chosen almond variant.
        assertTrue(Shop.requests("cart/update").last().body().contains("offer-0111-2"))
        activity.findViewById<View>(R.id.pim_button_product_plus).performClick()
        // The quantity is serialised as a double, so two pieces appear as 2.0.
        Shop.waitFor(activity, "two in the cart") { count(activity) == "2 шт" && Shop.requests("cart/update").last().body().contains("\"quantity\":2.0") && Shop.cartAnswered(activity) }
        // Two minus taps from 2 reach 0. The item then leaves the cart, and the add button returns
        // with quantity 0.0 sent.
        activity.findViewById<View>(R.id.pim_button_product_minus).performClick()
        activity.findViewById<View>(R.id.pim_button_product_minus).performClick()
        Shop.waitFor(activity, "the item removed") { "В корзину" in TestStore.shown(activity) && Shop.requests("cart/update").last().body().contains("\"quantity\":0.0") }

        activity.findViewById<View>(R.id.pim_fa).performClick()
        Shop.waitFor(activity, "the favourite saved") { Shop.requests("user/productFavorite").isNotEmpty() }
        // single() asserts that one favourite request was made, carrying the product id and
        // favorite true.
        assertTrue(Shop.requests("user/productFavorite").single().body().let { it.contains("prod-0111") && it.contains("\"favorite\":true") })

        activity.findViewById<View>(R.id.pim_imageView_product_share).performClick()
        // Share starts a chooser, and the send intent sits in its EXTRA_INTENT. The shared text is
        // the server URL followed by the product path.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(TestStore.server.url() + "farm/product/prod-0111", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun tappingThePhotoOpensItFullScreen() {
        val activity = TestStore.launch("https://store.example/farm/product/prod-0101").get()
        Shop.waitFor(activity, "the product") { "Томаты черри, 250 г" in TestStore.shown(activity) }
        val pager = activity.findViewById<ViewPager2>(R.id.pim_pager_media)
        // ViewPager2's first child is its inner RecyclerView, whose first child is the first photo
        // page.
        Shop.tap((pager.getChildAt(0) as RecyclerView).getChildAt(0))
        // The wait also requires that the PhotoView has loaded a bitmap, not only that the gallery
        // is open.
        Shop.waitFor(activity, "the full-screen photo") { TestStore.screen() is GalleryFragment && activity.findViewById<PhotoView>(R.id.pim_mainImage).drawable is BitmapDrawable }
        // The gallery receives the photo URL in its bundle_url argument.
        assertEquals(TestStore.server.url() + "img/cherry-1.png", TestStore.screen()!!.requireArguments().getString("bundle_url"))
    }

    @Test
    fun reportAProductOfAnUnconfirmedStore() {
        Shop.signIn()
        // This store is addressed by its id rather than a short name.
        val activity = TestStore.launch("https://store.example/5e000000-0000-4000-a000-000000000002/product/prod-0201").get()
        Shop.waitFor(activity, "the product") { "Футболка базовая" in TestStore.shown(activity) }
        TestStore.tap(activity, "Пожаловаться")
        Shop.waitFor(activity, "the reasons") { TestStore.screen() is ReportFragment && "Неверное описание товара" in TestStore.shown(activity) }
        TestStore.tap(activity, "Неверное описание товара")
        Shop.waitFor(activity, "the report sent") { TestStore.screen() is ProductFragment && Shop.requests("products/complain").isNotEmpty() }
        val sent = Shop.requests("products/complain").single()
        // The complaint goes to the store-id path with the product id, and the tapped reason is
        // sent as complainId "1".
        assertTrue(sent.body(), sent.path() == "store/5e000000-0000-4000-a000-000000000002/products/complain" && sent.body().contains("prod-0201") && sent.body().contains("\"complainId\":\"1\""))
    }

    @Test
    fun aRequiredOptionMustBePickedAndFractionalQuantitiesStepFromTheMinimumToRemoval() {
        Shop.signIn()
        var activity = TestStore.launch("https://store.example/farm/product/prod-0111").get()
        Shop.waitFor(activity, "the croissant") { "Круассан" in TestStore.shown(activity) }
        TestStore.tap(activity, "В корзину")
        Shop.waitFor(activity, "the missing option told") { "Выберите \"Начинка\"." in TestStore.shown(activity) }
        assertTrue(Shop.requests("cart/update").isEmpty())

        activity = TestStore.launch("https://store.example/farm/product/prod-0102").get()
        Shop.waitFor(activity, "the cucumbers") { "Огурцы грунтовые" in TestStore.shown(activity) }
        TestStore.tap(activity, "В корзину")
        // The first add of the fractional product puts in its minimum, 0.5 kg.
        Shop.waitFor(activity, "the minimum in the cart") { count(activity) == "0.5 кг" && Shop.requests("cart/update").isNotEmpty() && Shop.cartAnswered(activity) }
        activity.findViewById<View>(R.id.pim_button_product_plus).performClick()
        // Plus steps 0.5 kg up to 1 kg, and minus steps back to the minimum.
        Shop.waitFor(activity, "one step more") { count(activity) == "1 кг" }
        activity.findViewById<View>(R.id.pim_button_product_minus).performClick()
        Shop.waitFor(activity, "back to the minimum") { count(activity) == "0.5 кг" }
        activity.findViewById<View>(R.id.pim_button_product_minus).performClick()
        // A minus at the minimum removes the item with quantity 0.0 instead of going below 0.5.
        Shop.waitFor(activity, "removed below the minimum") { "В корзину" in TestStore.shown(activity) && Shop.requests("cart/update").last().body().contains("\"quantity\":0.0") }
        assertTrue(Shop.requests("cart/update").first().body().contains("\"quantity\":0.5"))
    }

    @Test
    fun unknownLinksShowNotFound() {
        Shop.signIn()
        // Product, category, promo and pick-up links with unknown ids each end on the 404 screen.
        var activity = TestStore.launch("https://store.example/farm/product/prod-9999").get()
        Shop.waitFor(activity, "the missing product") { "Ошибка 404" in TestStore.shown(activity) }
        activity = TestStore.launch("https://store.example/farm/category/cat-9999").get()
        Shop.waitFor(activity, "the missing category") { "Ошибка 404" in TestStore.shown(activity) }
        activity = TestStore.launch("https://store.example/farm/promo/promo-9999").get()
        Shop.waitFor(activity, "the missing promo") { "Ошибка 404" in TestStore.shown(activity) }
        activity = TestStore.launch("https://store.example/farm/pickup/pickup-9999").get()
        Shop.waitFor(activity, "the missing pick-up point") { "Ошибка 404" in TestStore.shown(activity) }
        // an unknown store's link while another store is open
        activity = TestStore.launch().get()
        Shop.waitFor(activity, "the store") { "Акции" in TestStore.shown(activity) }
        // newIntent hands the link to the already running activity instead of launching a new one.
        TestStore.launched!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/no-such-store")))
        Shop.waitFor(activity, "the missing store") { "Ошибка 404" in TestStore.shown(activity) }
    }
}
