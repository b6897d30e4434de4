package com.dev.pimmer.account

import android.view.View
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.ui.orderDetails.OrderDetailsFragment
import com.dev.pimmer.ui.ordersHistory.OrdersHistoryFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private val server get() = TestStore.server

    @Test
    fun listOrdersOpenOneGetHelpAndCancelIt() {
        Account.signIn()
        val orderId = Account.placeOrder()
        val activity = TestStore.launch("https://store.example/user_orders").get()
        TestStore.waitFor("the orders") { TestStore.screen() is OrdersHistoryFragment && Account.shown(activity).any { it.startsWith("Новый") } }
        val row = Account.shown(activity).first { it.startsWith("Новый") }
        val number = row.substringAfter("№").substringBefore(" ")
        Account.tap(activity, row)
        TestStore.waitFor("the order") { TestStore.screen() is OrderDetailsFragment && "Картофель молодой" in Account.shown(activity) }
        assertTrue(Account.shown(activity).containsAll(listOf("${activity.getString(R.string.pim_order_number_text)}: $number", "Новый", "477 ₽")))

        // help: the store's help text for this order and its contacts
        Account.tap(activity, activity.getString(R.string.pim_help_title))
        TestStore.waitFor("the help page") { Account.shown(activity).any { it.startsWith("Если с заказом") } && "+7 495 000-00-01" in Account.shown(activity) }
        activity.findViewById<View>(R.id.pim_backIV).performClick()
        TestStore.waitFor("the order again") { TestStore.screen() is OrderDetailsFragment && "Картофель молодой" in Account.shown(activity) }

        // cancel from the menu, confirmed: back on the list, which shows the new status
        activity.findViewById<View>(R.id.pim_icRightFirst).performClick()
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(R.id.menu_item_2_pim).performClick()
        TestStore.waitFor("the confirmation") { activity.getString(R.string.pim_ok) in Account.shown(activity) }
        Account.tap(activity, activity.getString(R.string.pim_ok))
        TestStore.waitFor("the list again") { TestStore.screen() is OrdersHistoryFragment && Account.shown(activity).any { it.startsWith("Отменён") } }
        assertTrue(server.requests().any { it.method == "PUT" && it.path == "orders/$orderId/cancel" })
    }
}
