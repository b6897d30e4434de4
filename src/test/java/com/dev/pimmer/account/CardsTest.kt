/*
 * Robolectric tests of the signed-in user's saved bank cards: the card list with its removal,
 * linking a card from the checkout's payment step through a web page, and a removal the server
 * refuses. Cards are linked before launch with TestStore.linkCard, which calls the billing success
 * address the way the bank's page would. Every test checks the shown texts, and one also reads the
 * cards back through TestStore.users.
 */
package com.dev.pimmer.account

import android.view.View
import android.widget.TextView
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import android.webkit.WebView
import com.dev.pimmer.ui.cards.UserCardsFragment
import com.dev.pimmer.ui.cards.WebViewFragment
import com.dev.pimmer.ui.cart.new_.CartDetailsFragment
import com.dev.pimmer.ui.cart.new_.CartItemsFragment
import com.dev.pimmer.ui.cart.new_.CartPaymentFragment
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CardsTest {
    private val server get() = TestStore.server

    @After
    fun settle() = TestStore.settle()

    @Test
    fun savedCards() {
        Account.signIn()
        // Two cards, so that removing one leaves another on the list.
        TestStore.linkCard()
        TestStore.linkCard()
        // Read after linking, to learn each card's pan and id in the server's order.
        val cards = runBlocking { TestStore.users.cards().data!! }
        val activity = Account.launch("https://store.example/user_cards").get()
        TestStore.waitFor("the cards") { TestStore.screen() is UserCardsFragment && TestStore.shown(activity).containsAll(cards.map { it.pan }) }
        // The remove button in the row of the second card.
        Account.row(activity, cards[1].pan).findViewById<View>(R.id.pim_remove_button).performClick()
        TestStore.waitFor("the confirmation") { activity.getString(R.string.pim_ok) in TestStore.shown(activity) }
        TestStore.tap(activity, activity.getString(R.string.pim_ok))
        TestStore.waitFor("the list without it") { cards[1].pan !in TestStore.shown(activity) && cards[0].pan in TestStore.shown(activity) }
        // Only the first card is left at the server.
        assertEquals(listOf(cards[0].cardId), runBlocking { TestStore.users.cards().data!!.map { it.cardId } })
    }

    @Test
    fun linkACardInTheWebView() {
        Account.signIn()
        // The cart holds goods before launch, so the checkout can step through to payment.
        Account.fillCart()
        val activity = Account.launch("https://store.example/farm/cart").get()
        TestStore.waitFor("the cart") { TestStore.screen() is CartItemsFragment && "Картофель молодой" in TestStore.shown(activity) }
        activity.findViewById<View>(R.id.pim_next_step_button).performClick()
        TestStore.waitFor("the details") { TestStore.screen() is CartDetailsFragment }
        activity.findViewById<View>(R.id.pim_next_step_button).performClick()
        TestStore.waitFor("the payment") { TestStore.screen() is CartPaymentFragment && activity.getString(R.string.pim_add_card_button) in TestStore.shown(activity) }
        TestStore.tap(activity, activity.getString(R.string.pim_add_card_button))
        TestStore.waitFor("the card page") { TestStore.screen() is WebViewFragment }
        val web = activity.findViewById<WebView>(R.id.pim_webView)
        // The transaction id is the tail of the address the WebView last loaded, after
        // "billing/card/".
        val tx = shadowOf(web).lastLoadedUrl.substringAfter(server.url() + "billing/card/")
        // the user confirms on the bank's page, which lands on the success address
        val success = server.url() + "billing/linking_card_success?transactionId=" + tx
        // Calling the success address directly links the card at the server; readBytes makes the
        // request happen.
        URL(success).readBytes()
        // Then the WebView's client is told that the page finished at that address, as a real
        // WebView would report it, so the SDK can react.
        shadowOf(web).webViewClient.onPageFinished(web, success)
        // single() also asserts that exactly one card is linked.
        val card = runBlocking { TestStore.users.cards().data!!.single() }
        TestStore.waitFor("the payment with the new card") { TestStore.screen() is CartPaymentFragment && card.pan in TestStore.shown(activity) }
    }

    @Test
    fun aFailedDeleteShowsADialog() {
        Account.signIn()
        TestStore.linkCard()
        val card = runBlocking { TestStore.users.cards().data!!.single() }
        val activity = Account.launch("https://store.example/user_cards").get()
        TestStore.waitFor("the card") { TestStore.screen() is UserCardsFragment && card.pan in TestStore.shown(activity) }
        // removed on another device meanwhile
        runBlocking { TestStore.users.removeCard(card.cardId) }
        Account.row(activity, card.pan).findViewById<View>(R.id.pim_remove_button).performClick()
        TestStore.waitFor("the confirmation") { activity.getString(R.string.pim_ok) in TestStore.shown(activity) }
        TestStore.tap(activity, activity.getString(R.string.pim_ok))
        // byId looks in the dialog windows too; the dialog counts as shown once its message view
        // has text.
        TestStore.waitFor("the error dialog") { Account.byId<TextView>(activity, R.id.pim_messageView)?.text?.isNotBlank() == true }
        // The card whose removal failed stays on the list.
        assertTrue(card.pan in TestStore.shown(activity))
    }
}
