/*
 * Drives the cart and checkout screens end to end against the test server, one rule or error path
 * per test. Each test starts with CartSteps.signInWithCart, which gives it a fresh guest token and
 * a server-side cart, and marks where this test's requests begin. It then launches the store,
 * walks the screens through CartSteps' waits and taps, and checks both what is shown and what was
 * sent. Totals follow from one "Томаты черри" (offer-0101) at 189 ₽: two make 378 ₽ and three make
 * 567 ₽. The order minimum is 300 ₽. TestStore.settle runs after every test.
 */
package com.dev.pimmer.cart

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.TestStore.FARM
import com.dev.pimmer.cart.CartSteps.at
import com.dev.pimmer.cart.CartSteps.dialog
import com.dev.pimmer.cart.CartSteps.field
import com.dev.pimmer.cart.CartSteps.next
import com.dev.pimmer.cart.CartSteps.row
import com.dev.pimmer.cart.CartSteps.screen
import com.dev.pimmer.cart.CartSteps.sent
import com.dev.pimmer.cart.CartSteps.shows
import com.dev.pimmer.cart.CartSteps.tap
import com.dev.pimmer.cart.CartSteps.type
import com.dev.pimmer.cart.CartSteps.until
import com.dev.pimmer.interaction.AddCardInterface
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.CartOffer
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.ui.addressEdit.EditAddressFragment
import com.dev.pimmer.ui.cards.WebViewFragment
import com.dev.pimmer.ui.cart.dialogs.OrderPlacedBottomDialogFragment
import com.dev.pimmer.ui.cart.new_.CartDeliveryFragment
import com.dev.pimmer.ui.cart.new_.CartDetailsFragment
import com.dev.pimmer.ui.cart.new_.CartItemsFragment
import com.dev.pimmer.ui.cart.new_.CartPaymentFragment
import com.dev.pimmer.ui.delivery.DeliveryFragment
import com.dev.pimmer.ui.deliveryTime.DeliveryTimeFragment
import com.dev.pimmer.ui.deliveryToInstitution.DeliveryToInstitutionFragment
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.orderDetails.OrderDetailsFragment
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules, branches and error paths the cart and checkout jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class CartRulesTest {
    /**
     * A pickup cart with no phone or payment. Tests add those through copy(), so this shared value
     * itself is never changed.
     */
    private val pickup = CartRequest(shippingType = "pickup", shippingAddressId = "pickup-0101")

    /**
     * Runs after every test, including failed ones, so a test's pending work or screens don't
     * reach the next test.
     */
    @After
    fun settle() = TestStore.settle()

    /**
     * Looks up the next-step button of whichever screen is current. The details and payment
     * screens both use this id, so the same helper serves both.
     */
    private fun payButton() = TestStore.screen()!!.requireView().at<View>(R.id.pim_next_step_button)

    @Test
    fun backFromCheckoutAfterEditsStillListsTheItemsAndGoesOn() {
        // Two potatoes-free start: offer-0101 ×2 plus offer-0103 ×1. After the delete and one
        // plus, the cart holds three "Томаты черри" at 189 ₽, which is 567 ₽.
        CartSteps.signInWithCart("offer-0101" to 2.0, "offer-0103" to 1.0)
        val activity = TestStore.launch("https://store.example/farm/cart").get()
        val list = screen<CartItemsFragment>().requireView().at<RecyclerView>(R.id.pim_recycler_view_cart_orders)
        tap(row(list, "Картофель молодой").at(R.id.pim_delete))
        // Deleting asks for confirmation first. The row only goes once the dialog's right button
        // is tapped.
        tap(dialog<PimAlertDialog>().requireView().at(R.id.pim_right))
        tap(row(list, "Томаты черри").at(R.id.pim_button_product_plus))
        until("the cart updated") { !shows("Картофель молодой") && shows("567 ₽") }
        next()
        screen<CartDeliveryFragment>()

        // Back from delivery must restore the edited cart rather than the one the test started
        // with, so the same three items and 567 ₽ are expected again.
        activity.onBackPressed()
        screen<CartItemsFragment>()
        until("the items again") { shows("Томаты черри") && shows("3 шт") && shows("567 ₽") }
        next()
        screen<CartDeliveryFragment>()
    }

    @Test
    fun withSalesOffTheCartShowsEachQuantityWithoutItsButtons() {
        CartSteps.signInWithCart("offer-0101" to 2.0)
        val activity = TestStore.launch().get()
        screen<StoreFragmentMainPage>()
        until("the store") { shows("Акции") }
        // the store turns sales off
        SessionManager.storeTemp = SessionManager.storeTemp!!.run { copy(settings = settings.copy(disabledSale = true)) }
        // The first right-hand toolbar icon opens the cart screen.
        tap(activity.findViewById(R.id.pim_icRightFirst))
        val item = row(screen<CartItemsFragment>().requireView().at(R.id.pim_recycler_view_cart_orders), "Томаты черри")
        assertTrue(item.at<View>(R.id.pim_textView_product_quantity).isShown)
        // With sales off, the quantity text stays visible while the add/remove block is hidden.
        assertFalse(item.at<View>(R.id.pim_addToCartBlock).isShown)
    }

    @Test
    fun payAgainstA422LeavesTheButtonUsable() {
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup.copy(paySystemId = "pay-cash", contactPhone = "+79990000000"))
        CartSteps.openPayment()
        // meanwhile another device lowers the quantity under the minimum: the server refuses (422)
        runBlocking { CartSteps.carts.updateCart(CartRequest(items = listOf(CartOffer(offerId = "offer-0101", quantity = 1.0))), FARM, CartSteps.guest) }
        next()
        assertTrue(shows("Минимальная сумма заказа — 300 ₽", dialog<PimAlertDialog>().requireView()))
        // Counts only this test's requests, so exactly one POST shows the refused order was tried
        // once and not retried.
        assertEquals(1, sent("POST", "orders").size)
        until("the pay button back") { payButton().isEnabled }
    }

    @Test
    fun unpaidOrderIsPolledThreeTimesThenPayCanBeTappedAgain() {
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup.copy(contactPhone = "+79990000000"))
        // payByCard leaves the host holding the payment page URL and returns the order id from its
        // last path segment.
        val orderId = CartSteps.payByCard()

        // Reports the payment as done without the billing page ever being paid. The server still
        // sees the order unpaid, so the SDK keeps polling.
        PimConfig.paymentDone(orderId)
        // until runs 30/10 − 1 = 2 extra wait rounds before the last one, which allows three
        // default-length waits for the three status checks and the re-enabled button.
        until("three status checks", seconds = 30) { sent("GET", "orders/$orderId/waitingPayment").size == 3 && payButton().isEnabled }
        assertTrue(TestStore.screen() is CartPaymentFragment)
    }

    @Test
    fun declinedPaymentReportedWithErrorShowsTheDeclineAndPayCanBeTappedAgain() {
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup.copy(contactPhone = "+79990000000"))
        val orderId = CartSteps.payByCard()

        // Fetching the server's fail page marks the payment failed there before the SDK is told
        // about the error.
        CartSteps.get("billing/fail/$orderId")
        PimConfig.paymentDoneWithError(orderId)
        assertTrue(shows("Платёж отклонён", dialog<PimAlertDialog>().requireView()))
        // After an error report, the status is checked once rather than polled three times.
        assertEquals(1, sent("GET", "orders/$orderId/waitingPayment").size)
        tap(dialog<PimAlertDialog>().requireView().at(R.id.pim_right))
        assertTrue(TestStore.screen() is CartPaymentFragment)
        until("the pay button back") { payButton().isEnabled }
    }

    @Test
    fun hostsAddCardInterfaceLinksTheCardInsteadOfThePage() {
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup.copy(contactPhone = "+79990000000"))
        var asked = 0
        // With a delegate set, adding a card is handed to the host. The counter records how many
        // times the SDK asked.
        SDKInteraction.addCardDelegate = object : AddCardInterface { override fun addCard() { asked++ } }
        CartSteps.openPayment()
        tap(row(screen<CartPaymentFragment>().requireView().at(R.id.pim_recyclerView_cart_payment_types), "Добавить карту"))
        assertEquals(1, asked)
        // The SDK neither sent its own add-card request nor left the payment screen.
        assertTrue(sent("PUT", "user/cards/add").isEmpty() && TestStore.screen() is CartPaymentFragment)

        // The host links the card on the server, then addCardDone makes the list reload. row()
        // waits until the new card appears.
        val card = TestStore.linkCard()
        SDKInteraction.addCardDone()
        row(screen<CartPaymentFragment>().requireView().at(R.id.pim_recyclerView_cart_payment_types), card)
    }

    @Test
    fun cardPaymentWithoutACardOffersTheLinkingPageThenPlacesTheOrder() {
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup.copy(contactPhone = "+79990000000", paySystemId = "pay-card"))
        CartSteps.openPayment()
        until("the pay button") { payButton().isEnabled }
        next()
        // Paying by card with no linked card first shows a dialog. Its right button opens the
        // card-linking web page.
        tap(dialog<PimAlertDialog>().requireView().at(R.id.pim_right))

        val web = screen<WebViewFragment>().requireView().at<WebView>(R.id.pim_webView)
        // Builds the success URL from the last path segment of the page the WebView loaded, which
        // serves as the transaction id.
        val success = TestStore.server.url() + "billing/linking_card_success?transactionId=" + shadowOf(web).lastLoadedUrl.substringAfterLast("/")
        // Fetching the success page records the link on the server. onPageFinished then delivers
        // the same URL to the fragment's WebViewClient, as a real page load would.
        CartSteps.get(success.removePrefix(TestStore.server.url()))
        shadowOf(web).webViewClient.onPageFinished(web, success)
        screen<OrderDetailsFragment>()
        // Once the card is linked, the order is placed exactly once.
        assertEquals(1, sent("POST", "orders").size)
    }

    @Test
    fun wrongPromoCodeShowsTheServersMessageAndAnOrderUnderTheMinimumStopsAtDetails() {
        CartSteps.signInWithCart("offer-0101" to 1.0, more = pickup)
        // One item makes 189 ₽, below the 300 ₽ minimum, so the details screen shows the minimum
        // and refuses to go on.
        CartSteps.checkout("189 ₽")
        val details = screen<CartDetailsFragment>().requireView()
        until("the minimum") { shows("Минимальная сумма заказа — 300 ₽") }
        tap(payButton())
        assertTrue(shows("Минимальная сумма заказа — 300 ₽", dialog<PimAlertDialog>().requireView()))
        tap(dialog<PimAlertDialog>().requireView().at(R.id.pim_right))
        // Closing the minimum dialog leaves the user on details rather than moving to payment.
        assertTrue(TestStore.screen() is CartDetailsFragment)

        // The promo block opens the text input sheet, and type() fills it and taps apply.
        tap(details.at(R.id.pim_container_promo))
        type("NOSUCH")
        assertTrue(shows("Промокод «NOSUCH» не найден", dialog<PimAlertDialog>().requireView()))
        // Fails if a promo line or the 170,10 ₽ total (189 ₽ less a tenth) shows up. The unknown
        // code must leave the cart unchanged.
        assertFalse(shows("FERMA10") || shows("170,10 ₽"))
    }

    @Test
    fun afterTheOrderBackLeadsToTheStoreWhoseCartIsEmpty() {
        // Cash payment lets next() place the order straight from the payment screen.
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup.copy(contactPhone = "+79990000000", paySystemId = "pay-cash"))
        val activity = CartSteps.openPayment()
        next()
        screen<OrderDetailsFragment>()
        // The order-placed sheet's button is tapped before going back, so back acts on the order
        // screen itself.
        tap(dialog<OrderPlacedBottomDialogFragment>().requireView().at(R.id.pim_button_dialog_promo_show))

        // Back from the order leads to the store page, not to the cart screens. The cart, reopened
        // from the toolbar, is empty.
        activity.onBackPressed()
        screen<StoreFragmentMainPage>()
        tap(activity.findViewById(R.id.pim_icRightFirst))
        screen<CartItemsFragment>()
        until("the empty cart") { shows("Корзина пуста") }
        assertFalse(shows("Томаты черри"))
    }

    @Test
    fun anAddressWithoutAPointIsCompletedOnTheEditScreenThenDeliveredTo() {
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup)
        // An address saved without a geoPoint, made directly on the server so the address list
        // shows it.
        val dacha = runBlocking { TestStore.users.addAddress(DeliveryAddress(addressName = "Дача", street = "Лесная", house = "1", cityId = "101")).data!! }
        val activity = CartSteps.checkout("378 ₽")
        tap(screen<CartDetailsFragment>().requireView().at(R.id.pim_container_address))
        tap(row(screen<DeliveryFragment>().requireView().at(R.id.pim_recycler_view_addresses), "Дача"))

        val edit = screen<EditAddressFragment>().requireView()
        // Picking an address with no point must not switch the cart to delivery. The edit screen
        // opens first.
        assertTrue(sent("PUT", "cart/update").none { it.body.contains("deliveryToAddress") })
        // The point fields appear on the edit screen some time after it opens, so the test waits
        // for them.
        until("the point entry") { edit.findViewById<View>(R.id.pim_latitude) != null }
        // field() finds the EditText inside each input view, even when it is nested.
        edit.at<View>(R.id.pim_latitude).field().setText("55.81")
        edit.at<View>(R.id.pim_longitude).field().setText("37.52")
        // The right toolbar text button saves the edit, and the details screen comes back.
        tap(activity.findViewById(R.id.pim_textRightButton))
        screen<CartDetailsFragment>()
        // Only after the save is the cart updated to the completed address, and the address update
        // carries the point as "lat,lon".
        until("the completed address sent") { sent("PUT", "cart/update").any { it.body.contains(dacha.addressId) } }
        assertTrue(sent("PUT", "user/shippingAddresses").last().body.contains("\"geoPoint\":\"55.81,37.52\""))
        until("the address shown") { shows("Москва, Лесная, 1") }
    }

    @Test
    fun theDeliveryTimeCanBeReset() {
        // The time id is the ISO date followed by "_0". It must be a future day, or the slot could
        // not be kept.
        val tomorrow = LocalDate.now().plusDays(1)
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup.copy(deliveryTimeId = "${tomorrow}_0"))
        val activity = CartSteps.checkout("378 ₽")
        screen<CartDetailsFragment>()
        until("the time") { shows("10:00–14:00") }
        tap(TestStore.screen()!!.requireView().at(R.id.pim_container_timing))
        screen<DeliveryTimeFragment>()
        // Saving the time screen without picking a slot sends an empty deliveryTimeId, which
        // clears the time.
        tap(activity.findViewById(R.id.pim_textRightButton))
        screen<CartDetailsFragment>()
        until("the reset sent") { sent("PUT", "cart/update").any { it.body.contains("\"deliveryTimeId\":\"\"") } }
        until("no time shown") { !shows("10:00–14:00") }
    }

    @Test
    fun pickupChosenThroughTheAddressListReplacesTheAddress() {
        CartSteps.signInWithCart("offer-0101" to 2.0)
        runBlocking {
            // This address has a geoPoint, so the cart can be put on delivery to it directly.
            val home = TestStore.users.addAddress(DeliveryAddress(addressName = "Дом", street = "Садовая", house = "7", cityId = "101", geoPoint = "55.7,37.6")).data!!
            CartSteps.carts.updateCart(CartRequest(shippingType = "deliveryToAddress", shippingAddressId = home.addressId), FARM, CartSteps.guest)
        }
        CartSteps.checkout("378 ₽")
        until("the address") { shows("Москва, Садовая, 7") }
        tap(screen<CartDetailsFragment>().requireView().at(R.id.pim_container_address))
        // The pickup route goes through the address list's institution entry, not through a
        // separate control.
        tap(screen<DeliveryFragment>().requireView().at(R.id.pim_to_institution))
        tap(row(screen<DeliveryToInstitutionFragment>().requireView().at(R.id.pim_recycler_view_deliery_to_institution), "ул. Лесная, 5"))

        screen<CartDetailsFragment>()
        until("the pickup point sent") { sent("PUT", "cart/update").any { it.body.contains("\"shippingType\":\"pickup\"") } }
        // The pickup point's address and hours replace the delivery address on details.
        until("the pickup point shown") { shows("Москва, ул. Лесная, 5 (ежедневно 9:00–21:00)") && !shows("Садовая") }
    }
}
