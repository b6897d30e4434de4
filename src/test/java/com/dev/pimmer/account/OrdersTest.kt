/*
 * Exercises a signed-in user's orders: the list, an order's details and help page, cancelling,
 * repeating, paying by transfer with a comment and then a receipt, and scrolling long order and
 * notification lists. Each test places its orders with `Account.placeOrder` and reaches the
 * screens through the orders link. It waits on the shown fragment and its texts before acting,
 * then checks both the screen and the requests the server recorded. `openOrder` taps whichever
 * order row comes first. `scrollThrough` returns every row text it saw, repeats included, so
 * callers reduce it to a set.
 */
package com.dev.pimmer.account

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.ui.notifications.NotificationsFragment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import android.widget.EditText
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.cart.new_.CartItemsFragment
import com.dev.pimmer.ui.orderDetails.OrderDetailsFragment
import com.dev.pimmer.ui.ordersHistory.OrdersHistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonParser
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private val server get() = TestStore.server

    @After
    fun settle() = TestStore.settle()

    @Test
    fun listOrdersOpenOneGetHelpAndCancelIt() {
        Account.signIn()
        Account.placeOrder()
        // Two orders are placed and only the second's id is kept. The cancel request checked at
        // the end must name it, and the list must still hold two rows afterwards.
        val orderId = Account.placeOrder()
        val activity = Account.launch("https://store.example/user_orders").get()
        TestStore.waitFor("the orders") { TestStore.screen() is OrdersHistoryFragment && TestStore.shown(activity).any { it.startsWith("Новый") } }
        val row = TestStore.shown(activity).first { it.startsWith("Новый") }
        // The number is cut from between "№" and the next space. For a row reading "Новый · №10 ·
        // 477 ₽" it gives "10", which the details screen must then show after its label.
        val number = row.substringAfter("№").substringBefore(" ")
        TestStore.tap(activity, row)
        TestStore.waitFor("the order") { TestStore.screen() is OrderDetailsFragment && "Картофель молодой" in TestStore.shown(activity) }
        assertTrue(TestStore.shown(activity).containsAll(listOf("${activity.getString(R.string.pim_order_number_text)}: $number", "Новый", "477 ₽")))

        // help: the store's help text for this order and its contacts
        TestStore.tap(activity, activity.getString(R.string.pim_help_title))
        TestStore.waitFor("the help page") { TestStore.shown(activity).any { it.startsWith("Если с заказом") } && "+7 495 000-00-01" in TestStore.shown(activity) }
        activity.findViewById<View>(R.id.pim_backIV).performClick()
        TestStore.waitFor("the order again") { TestStore.screen() is OrderDetailsFragment && "Картофель молодой" in TestStore.shown(activity) }

        // cancel from the menu, confirmed: back on the list, which shows the new status and each order once
        activity.findViewById<View>(R.id.pim_icRightFirst).performClick()
        // The toolbar button opens a popup window rather than a view inside the activity, so the
        // menu item is looked up in the latest `PopupWindow` Robolectric recorded.
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(R.id.menu_item_2_pim).performClick()
        TestStore.waitFor("the confirmation") { activity.getString(R.string.pim_ok) in TestStore.shown(activity) }
        TestStore.tap(activity, activity.getString(R.string.pim_ok))
        TestStore.waitFor("the list again") { TestStore.screen() is OrdersHistoryFragment && TestStore.shown(activity).any { it.startsWith("Отменён") } }
        // Two items after cancelling shows that the cancelled order updated its own row instead of
        // being listed again.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.pim_recyclerView).adapter!!.itemCount)
        assertTrue(server.requests().any { it.method == "PUT" && it.path == "orders/$orderId/cancel" })
    }

    /** The orders deeplink, then the only order of a new user. */
    private fun openOrder(): PimStoreActivity {
        val activity = Account.launch("https://store.example/user_orders").get()
        // " · №" is part of any order row whatever its status, so this waits for an order row of
        // any kind.
        TestStore.waitFor("the orders") { TestStore.screen() is OrdersHistoryFragment && TestStore.shown(activity).any { it.contains(" · №") } }
        TestStore.tap(activity, TestStore.shown(activity).first { it.contains(" · №") })
        TestStore.waitFor("the order") { TestStore.screen() is OrderDetailsFragment && "Картофель молодой" in TestStore.shown(activity) }
        return activity
    }

    @Test
    fun repeatAnOrder() {
        Account.signIn()
        Account.placeOrder()
        val activity = openOrder()
        activity.findViewById<View>(R.id.pim_icRightFirst).performClick()
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(R.id.menu_item_1_pim).performClick()
        TestStore.waitFor("the store's cart") { TestStore.screen() is CartItemsFragment && "Картофель молодой" in TestStore.shown(activity) }
        // Repeating refills the farm's cart through a cart update. The newest such request must
        // carry the offer that `Account.placeOrder` ordered.
        val update = server.requests().last { it.method == "PUT" && it.path == "store/${TestStore.FARM}/cart/update" }
        assertTrue(update.body, update.body.contains("offer-0103"))
    }

    @Test
    fun payByTransferSayPaidThenGetTheReceipt() {
        Account.signIn()
        // The order is placed with the "pay-transfer" payment type, and its details are then
        // expected to offer the card-to-card payment.
        val orderId = Account.placeOrder("pay-transfer")
        var activity = openOrder()
        TestStore.tap(activity, activity.getString(R.string.pim_payment_proceed_card_to_card))
        TestStore.waitFor("the transfer details") { "2200 0000 0000 0000" in TestStore.shown(activity) }
        // turned while the sheet shows: the activity comes back, on its link's screen
        TestStore.launched!!.recreate()
        TestStore.waitFor("the orders again") { TestStore.screen() is OrdersHistoryFragment }
        activity = openOrder()
        TestStore.tap(activity, activity.getString(R.string.pim_payment_proceed_card_to_card))
        TestStore.waitFor("the transfer details") { "2200 0000 0000 0000" in TestStore.shown(activity) }
        TestStore.tap(activity, activity.getString(R.string.pim_payment_paid))
        TestStore.waitFor("the comment input") { activity.getString(R.string.pim_send) in TestStore.shown(activity) }
        (TestStore.view(activity, activity.getString(R.string.pim_send))!!.rootView.findViewById<EditText>(R.id.pim_textInputLayout)).setText("Перевёл в 12:00")
        TestStore.tap(activity, activity.getString(R.string.pim_send))
        // Sending happens asynchronously, so the `PUT` is awaited before the newest one is parsed.
        TestStore.waitFor("the comment sent") { server.requests().any { it.method == "PUT" && it.path == "orders/$orderId" } }
        val sent = server.requests().last { it.method == "PUT" && it.path == "orders/$orderId" }
        // Parsing the body as JSON makes the check independent of other fields and their order.
        // The comment sits under `payment.comment`.
        assertEquals("Перевёл в 12:00", JsonParser.parseString(sent.body).asJsonObject["payment"].asJsonObject["comment"].asString)

        // the billing service gets the money; the order, opened again, has its receipt
        URL(server.url() + "billing/pay/$orderId").readBytes()
        // The old activity is finished before `openOrder` launches a new one. That leaves the new
        // activity's started intents to be read below.
        activity.finish()
        activity = openOrder()
        TestStore.tap(activity, activity.getString(R.string.pim_download_bill))
        // Tapping the bill button downloads nothing inside the app. It starts a view intent for
        // the server's billing address of this order.
        val receipt = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, receipt.action)
        assertEquals(server.url() + "billing/order/$orderId", receipt.dataString)
    }

    /** Scrolls [list] to its end, collecting the texts its rows showed on the way. */
    private fun scrollThrough(list: RecyclerView): List<String> {
        val seen = mutableListOf<String>()
        // Thirty half-height steps bound the scroll. Each step records the rows before moving, so
        // the first screenful is included and rows added by later loads are caught.
        repeat(30) {
            seen += TestStore.texts(list)
            list.scrollBy(0, list.height / 2)
            // Four rounds of idling the main looper for 50 ms, each followed by a 50 ms sleep,
            // give a newly requested page time to arrive and be bound before the next step.
            repeat(4) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        }
        return seen
    }

    @Test
    fun ordersAndNotificationsLoadTheirSecondPage() {
        Account.signIn()
        // With eleven orders the list has to load further rows while scrolling for every order to
        // appear.
        repeat(11) { Account.placeOrder() }
        var activity = Account.launch("https://store.example/user_orders").get()
        TestStore.waitFor("the orders") { TestStore.screen() is OrdersHistoryFragment && TestStore.shown(activity).any { it.contains(" · №") } }
        var list = activity.findViewById<RecyclerView>(R.id.pim_recyclerView)
        // Rows repeat across steps, so the numbers go into a set. Eleven distinct numbers plus an
        // adapter of eleven items mean each order appeared exactly once.
        val orders = scrollThrough(list).filter { it.contains(" · №") }.map { it.substringAfter("№").substringBefore(" ") }.toSet()
        assertEquals(11, orders.size)
        assertEquals(11, list.adapter!!.itemCount)

        activity = Account.launch("https://store.example/user_notifications").get()
        TestStore.waitFor("the notifications") { TestStore.screen() is NotificationsFragment && TestStore.shown(activity).any { it.endsWith("оформлен") } }
        list = activity.findViewById(R.id.pim_recyclerView)
        val notes = scrollThrough(list).filter { it.endsWith("оформлен") || it == "Добро пожаловать!" }.toSet()
        // Every order number must appear in exactly one "Заказ №N оформлен" note, together with
        // the welcome note, and no other note may match the filter.
        assertEquals(orders.map { "Заказ №$it оформлен" }.toSet() + "Добро пожаловать!", notes)
        // twelve notifications under one date
        assertEquals(13, list.adapter!!.itemCount)
    }
}
