/*
 * Walks the cart and checkout through `CartSteps`, which signs in with a prepared cart and moves
 * through the checkout steps. It also supplies the short helpers used here, named after what they
 * do: `screen`, `at`, `row`, `tap`, `type`, `shows`, `until`, `sent` and `next`. Each test checks
 * a change twice, on screen and in the request the server received. It waits for both because cart
 * changes reach the server asynchronously. The totals below fit tomatoes at 189 ₽ each and
 * potatoes at 159 ₽.
 */
package com.dev.pimmer.cart

import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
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
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.ui.cards.WebViewFragment
import com.dev.pimmer.ui.cart.CartViewModel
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
import factory.ViewModelFactory
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each job of the cart and checkout, from the store's start as a user does it. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    /**
     * A pickup shipping choice that tests pass in ahead of checkout. `copy` adds a contact phone
     * where the order has to be ready for payment.
     */
    private val pickup = CartRequest(shippingType = "pickup", shippingAddressId = "pickup-0101")

    @After
    fun settle() = TestStore.settle()

    @Test
    fun viewCartChangeQuantityCommentRemoveAndClear() {
        CartSteps.signInWithCart("offer-0101" to 2.0, "offer-0103" to 1.0)
        val activity = TestStore.launch("https://store.example/farm/cart").get()
        val cart = screen<CartItemsFragment>()
        val list = cart.requireView().at<RecyclerView>(R.id.pim_recycler_view_cart_orders)
        // Two tomatoes at 189 ₽ plus one potato line at 159 ₽ make the 537 ₽ total.
        until("the cart's items") { shows("Томаты черри") && shows("Картофель молодой") && shows("537 ₽") }
        // No text reads "0 ₽", so every price and the total shown come from the loaded cart.
        assertTrue(TestStore.texts(cart.requireView()).none { it == "0 ₽" })

        // one more tomato: the count changes at once, the batched update reaches the server, the total follows
        tap(row(list, "Томаты черри").at(R.id.pim_button_product_plus))
        // The row shows the new count before the server answers. The total waits for it: 3 × 189 +
        // 159 = 726 ₽.
        assertTrue(shows("3 шт", row(list, "Томаты черри")))
        until("the new total") { shows("726 ₽") }
        // The last update carries the quantity as a double, 3.0.
        assertTrue(sent("PUT", "cart/update").last().body.contains("\"quantity\":3.0"))

        // a comment on the potatoes
        tap(row(list, "Картофель молодой").at(R.id.pim_comment))
        type("помельче")
        until("the comment sent") { sent("PUT", "cart/update").any { it.body.contains("помельче") } }

        // remove the potatoes: minus at the least quantity asks to remove
        tap(row(list, "Картофель молодой").at(R.id.pim_button_product_minus))
        // The alert's right button confirms removal, leaving 3 × 189 = 567 ₽.
        tap(dialog<PimAlertDialog>().requireView().at(R.id.pim_right))
        until("the potatoes gone") { !shows("Картофель молодой") && shows("567 ₽") }

        // clear the cart from the toolbar
        tap(activity.findViewById(R.id.pim_icRightFirst))
        // The same alert confirms clearing, which sends `DELETE cart/clear`.
        tap(dialog<PimAlertDialog>().requireView().at(R.id.pim_right))
        until("the empty cart") { shows("Корзина пуста") }
        assertTrue(sent("DELETE", "cart/clear").isNotEmpty())
        // From the empty cart, `next` leads back to the store's start page.
        next()
        screen<StoreFragmentMainPage>()
    }

    @Test
    fun checkoutDetailsPhonePromoCodeAndComment() {
        // With pickup chosen beforehand, the details screen shows the pickup point without any
        // choosing.
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup)
        CartSteps.checkout("378 ₽")
        val details = screen<CartDetailsFragment>().requireView()
        until("the pickup point") { shows("ул. Лесная, 5") }

        tap(details.at(R.id.pim_container_phone))
        type("79991234567")
        // The typed eleven digits are sent with a leading plus and shown in the mask's format.
        until("the phone sent") { sent("PUT", "cart/update").any { it.body.contains("\"contactPhone\":\"+79991234567\"") } }
        assertTrue(shows("+7 (999) 123 45 67"))

        tap(details.at(R.id.pim_container_promo))
        type("FERMA10")
        // FERMA10 takes a tenth off: 378 − 37,80 = 340,20 ₽.
        until("the discounted total") { shows("FERMA10") && shows("340,20 ₽") }
        assertTrue(sent("POST", "cart/promocode").last().body.contains("FERMA10"))

        tap(details.at(R.id.pim_container_comment))
        type("позвонить заранее")
        // The comment shows before its upload is seen, so the screen and the request are checked
        // separately.
        assertTrue(shows("позвонить заранее"))
        until("the comment sent") { sent("PUT", "cart/update").any { it.body.contains("позвонить заранее") } }
    }

    @Test
    fun deliverToAPointOnTheMap() {
        CartSteps.signInWithCart("offer-0109" to 1.0)
        CartSteps.checkout("899 ₽")
        val delivery = screen<CartDeliveryFragment>().requireView()

        // no map renderer here: the point is typed as latitude and longitude, then "deliver here"
        until("the point entry") { delivery.findViewById<View>(R.id.pim_latitude) != null }
        delivery.at<View>(R.id.pim_latitude).field().setText("55.7601")
        delivery.at<View>(R.id.pim_longitude).field().setText("37.6186")
        // "Deliver here" is the next-step button inside the included delivery panel.
        tap(delivery.at<View>(R.id.pim_include_cart_delivery).at(R.id.pim_next_step_button))

        // The point goes up as "latitude,longitude" in `geoPoint`, and the details screen then
        // names it as a point on the map.
        until("the point sent") { sent("PUT", "cart/update").any { it.body.contains("\"geoPoint\":\"55.7601,37.6186\"") } }
        screen<CartDetailsFragment>()
        until("the point as the address") { shows("Точка на карте") }
    }

    @Test
    fun chooseADeliveryAddress() {
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup)
        // The address is added through the users API before checkout so the address list can offer
        // it. Its returned `addressId` is what the update must name.
        val home = runBlocking { TestStore.users.addAddress(DeliveryAddress(addressName = "Дом", street = "Садовая", house = "7", cityId = "101", geoPoint = "55.7,37.6")).data!! }
        CartSteps.checkout("378 ₽")
        tap(screen<CartDetailsFragment>().requireView().at(R.id.pim_container_address))

        val addresses = screen<DeliveryFragment>().requireView().at<RecyclerView>(R.id.pim_recycler_view_addresses)
        tap(row(addresses, "Садовая"))
        screen<CartDetailsFragment>()
        // Choosing a saved address sends its id together with the `deliveryToAddress` shipping
        // type.
        until("the address sent") { sent("PUT", "cart/update").any { it.body.contains(home.addressId) && it.body.contains("deliveryToAddress") } }
        until("the address shown") { shows("Москва, Садовая, 7") }
    }

    @Test
    fun chooseAPickupPoint() {
        CartSteps.signInWithCart("offer-0101" to 2.0)
        CartSteps.checkout("378 ₽")
        // Tapping self-pickup on the delivery step opens the list of pickup points.
        tap(screen<CartDeliveryFragment>().requireView().at(R.id.pim_self_pickup_layout))

        val points = screen<DeliveryToInstitutionFragment>().requireView().at<RecyclerView>(R.id.pim_recycler_view_deliery_to_institution)
        tap(row(points, "ул. Лесная, 5"))
        screen<CartDetailsFragment>()
        until("the pickup point sent") { sent("PUT", "cart/update").any { it.body.contains("\"shippingAddressId\":\"pickup-0101\"") } }
        // The shown point joins the city, street and opening hours.
        until("the pickup point shown") { shows("Москва, ул. Лесная, 5 (ежедневно 9:00–21:00)") }
    }

    @Test
    fun pickADeliveryTime() {
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup)
        CartSteps.checkout("378 ₽")
        tap(screen<CartDetailsFragment>().requireView().at(R.id.pim_container_timing))

        // Tomorrow's date in Russian day-and-month form, matching how the day list shows it.
        val tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("d MMMM", Locale("ru")))
        val times = screen<DeliveryTimeFragment>().requireView().at<RecyclerView>(R.id.pim_recycler_view_list)
        until("the days and their times") { shows(tomorrow) && shows("14:00–18:00") }
        tap(row(times, "14:00–18:00"))
        screen<CartDetailsFragment>()
        // The slot id joins tomorrow's date, as `LocalDate` prints it, with "_1".
        until("the time sent") { sent("PUT", "cart/update").any { it.body.contains("\"deliveryTimeId\":\"" + LocalDate.now().plusDays(1) + "_1\"") } }
        until("the time shown") { shows("$tomorrow, 14:00–18:00") }
    }

    @Test
    fun placeAnOrderWithoutUpfrontPaymentAndSeeTheOrderPlacedSheet() {
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup)
        // the server's cart says the phone is missing: the details screen shows it, and the phone entered there clears it
        val cart = ViewModelProvider(CartSteps.checkout("378 ₽"), ViewModelFactory())[CartViewModel::class.java]
        val details = screen<CartDetailsFragment>().requireView()
        until("the phone's error") { shows("Укажите телефон") }
        tap(details.at(R.id.pim_container_phone))
        type("79990000000")
        // the server's answer is awaited: a choice made while an upload is on its way is dropped when it answers
        until("the phone saved") { cart.cartModelLiveData.value?.contactPhone == "+79990000000" && !shows("Укажите телефон") }
        next()
        screen<CartPaymentFragment>()
        until("the payment types") { shows("Наличными или картой курьеру") }
        val types = screen<CartPaymentFragment>().requireView().at<RecyclerView>(R.id.pim_recyclerView_cart_payment_types)
        tap(row(types, "Наличными или картой курьеру"))
        // "pay-cash" is the id sent for the cash-or-card-to-courier type.
        until("the payment type sent") { sent("PUT", "cart/update").any { it.body.contains("\"paySystemId\":\"pay-cash\"") } }
        next()

        // The last `next` places the order with `POST orders`, after which the order's details and
        // the placed sheet show.
        until("the order placed") { sent("POST", "orders").isNotEmpty() }
        screen<OrderDetailsFragment>()
        val sheet = dialog<OrderPlacedBottomDialogFragment>().requireView()
        assertTrue(shows("Заказ оформлен", sheet))
        assertTrue(shows("Заказ 10", sheet))
        until("the order's items") { shows("Томаты черри") }
        // The server's cart for this farm is empty once the order is placed.
        runBlocking { assertTrue(CartSteps.carts.getCart(FARM, CartSteps.guest).data!!.items.isEmpty()) }
        tap(sheet.at(R.id.pim_button_dialog_promo_show))
    }

    @Test
    fun payUpfrontThroughTheHostThenOrderDetails() {
        // The contact phone is already in the cart, so checkout can go straight to payment.
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup.copy(contactPhone = "+79990000000"))
        // the host opens the billing page; the buyer pays there and the host reports it
        val orderId = CartSteps.payByCard()
        assertTrue(sent("POST", "orders/payment").isNotEmpty())
        // `CartSteps.get` calls the server's billing page for this order before the host reports
        // the payment.
        CartSteps.get("billing/pay/$orderId")
        PimConfig.paymentDone(orderId)
        until("the paid order") { TestStore.screen() is OrderDetailsFragment }
        // After `paymentDone` the SDK asks the server whether the order still awaits payment, then
        // opens its details.
        assertTrue(sent("GET", "orders/$orderId/waitingPayment").isNotEmpty())
        until("the order's items") { shows("Томаты черри") }
    }

    @Test
    fun addACardOnTheLinkingPageThenRemoveIt() {
        CartSteps.signInWithCart("offer-0101" to 2.0, more = pickup.copy(contactPhone = "+79990000000"))
        CartSteps.openPayment()
        tap(row(screen<CartPaymentFragment>().requireView().at(R.id.pim_recyclerView_cart_payment_types), "Добавить карту"))

        // the card-linking page opens in the web view; the buyer links the card and the page goes to its success URL
        val web = screen<WebViewFragment>().requireView().at<WebView>(R.id.pim_webView)
        val page = shadowOf(web).lastLoadedUrl
        // The linking page is served under `billing/card/`. Its last path part is the transaction
        // id used to build the success URL.
        assertTrue(page.startsWith(TestStore.server.url() + "billing/card/"))
        val success = TestStore.server.url() + "billing/linking_card_success?transactionId=" + page.substringAfterLast("/")
        // Loading the success URL on the server links the card. `onPageFinished` with the same URL
        // then lets the web view hand back to the payment screen.
        CartSteps.get(success.removePrefix(TestStore.server.url()))
        shadowOf(web).webViewClient.onPageFinished(web, success)

        val types = screen<CartPaymentFragment>().requireView().at<RecyclerView>(R.id.pim_recyclerView_cart_payment_types)
        // `single()` passes only if exactly one card is linked.
        val card = runBlocking { TestStore.users.cards().data!!.single() }
        // The card's row hides its delete action behind the reveal view, and the alert confirms
        // the deletion.
        tap(row(types, card.pan).at(R.id.pim_reveal_text_view))
        tap(dialog<PimAlertDialog>().requireView().at(R.id.pim_right))
        // Both the `DELETE` and the row's disappearance are awaited, after which adding a card is
        // offered again.
        until("the card removed") { sent("DELETE", "user/cards/" + card.cardId).isNotEmpty() && !shows(card.pan) }
        assertTrue(shows("Добавить карту"))
    }
}
