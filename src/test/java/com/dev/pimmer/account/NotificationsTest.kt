/*
 * Signs in, places one order, then opens the notifications link. It checks that the SDK hands the
 * host's push token to the server and that opening an order's notification marks it read. The
 * token delegate is set before launch because the `deviceToken` request is looked for as soon as
 * the first notifications show.
 */
package com.dev.pimmer.account

import com.dev.pimmer.TestStore
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.interaction.TokenDelegate
import com.dev.pimmer.ui.notifications.NotificationsFragment
import com.dev.pimmer.ui.orderDetails.OrderDetailsFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val server get() = TestStore.server

    @After
    fun settle() = TestStore.settle()

    @Test
    fun readNotificationsAndOpenAnOrderFromOne() {
        Account.signIn()
        val orderId = Account.placeOrder()
        // the host hands over its push token when asked
        SDKInteraction.tokenDelegate = TokenDelegate { SDKInteraction.setFirebaseToken("push-token-1") }
        val activity = Account.launch("https://store.example/user_notifications").get()
        TestStore.waitFor("the notifications") { TestStore.screen() is NotificationsFragment && TestStore.shown(activity).any { it.endsWith("оформлен") } }
        // `last` picks the newest `deviceToken` request. Its body is passed as the assertion
        // message, so a failure prints what was actually sent.
        val token = server.requests().last { it.path == "user/deviceToken" }
        assertTrue(token.body, token.method == "POST" && token.body.contains("push-token-1"))

        TestStore.tap(activity, TestStore.shown(activity).first { it.endsWith("оформлен") })
        TestStore.waitFor("the order") { TestStore.screen() is OrderDetailsFragment && "Картофель молодой" in TestStore.shown(activity) }
        // The notification is fetched again from the server by its url ending in the order id. Its
        // `new` flag therefore reflects the read that opening it caused.
        val read = runBlocking { TestStore.users.getNotifications(null, 0, 10).data!!.items.first { it.url.endsWith(orderId) } }
        assertFalse(read.new)
    }
}
