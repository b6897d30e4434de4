package com.dev.pimmer.account

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

    /** Links a card at the billing service, as its page does when the user confirms. */
    private fun linkCard() = runBlocking {
        val page = Account.user.addCard(TestStore.FARM, "").data!!.paymentLink
        URL(server.url() + "billing/linking_card_success?transactionId=" + page.substringAfterLast("/")).readBytes()
    }

    private fun row(activity: android.app.Activity, pan: String): View {
        var v = Account.view(activity, pan)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    @Test
    fun savedCards() {
        Account.signIn()
        linkCard()
        linkCard()
        val cards = runBlocking { Account.user.cards().data!! }
        val activity = Account.launch("https://store.example/user_cards").get()
        TestStore.waitFor("the cards") { TestStore.screen() is UserCardsFragment && Account.shown(activity).containsAll(cards.map { it.pan }) }
        row(activity, cards[1].pan).findViewById<View>(R.id.pim_remove_button).performClick()
        TestStore.waitFor("the confirmation") { activity.getString(R.string.pim_ok) in Account.shown(activity) }
        Account.tap(activity, activity.getString(R.string.pim_ok))
        TestStore.waitFor("the list without it") { cards[1].pan !in Account.shown(activity) && cards[0].pan in Account.shown(activity) }
        assertEquals(listOf(cards[0].cardId), runBlocking { Account.user.cards().data!!.map { it.cardId } })
    }

    @Test
    fun linkACardInTheWebView() {
        Account.signIn()
        Account.fillCart()
        val activity = Account.launch("https://store.example/farm/cart").get()
        TestStore.waitFor("the cart") { TestStore.screen() is CartItemsFragment && "Картофель молодой" in Account.shown(activity) }
        activity.findViewById<View>(R.id.pim_next_step_button).performClick()
        TestStore.waitFor("the details") { TestStore.screen() is CartDetailsFragment }
        activity.findViewById<View>(R.id.pim_next_step_button).performClick()
        TestStore.waitFor("the payment") { TestStore.screen() is CartPaymentFragment && activity.getString(R.string.pim_add_card_button) in Account.shown(activity) }
        Account.tap(activity, activity.getString(R.string.pim_add_card_button))
        TestStore.waitFor("the card page") { TestStore.screen() is WebViewFragment }
        val web = activity.findViewById<WebView>(R.id.pim_webView)
        val tx = shadowOf(web).lastLoadedUrl.substringAfter(server.url() + "billing/card/")
        // the user confirms on the bank's page, which lands on the success address
        val success = server.url() + "billing/linking_card_success?transactionId=" + tx
        URL(success).readBytes()
        shadowOf(web).webViewClient.onPageFinished(web, success)
        val card = runBlocking { Account.user.cards().data!!.single() }
        TestStore.waitFor("the payment with the new card") { TestStore.screen() is CartPaymentFragment && card.pan in Account.shown(activity) }
    }

    @Test
    fun aFailedDeleteShowsADialog() {
        Account.signIn()
        linkCard()
        val card = runBlocking { Account.user.cards().data!!.single() }
        val activity = Account.launch("https://store.example/user_cards").get()
        TestStore.waitFor("the card") { TestStore.screen() is UserCardsFragment && card.pan in Account.shown(activity) }
        // removed on another device meanwhile
        runBlocking { Account.user.removeCard(card.cardId) }
        row(activity, card.pan).findViewById<View>(R.id.pim_remove_button).performClick()
        TestStore.waitFor("the confirmation") { activity.getString(R.string.pim_ok) in Account.shown(activity) }
        Account.tap(activity, activity.getString(R.string.pim_ok))
        TestStore.waitFor("the error dialog") { Account.byId<TextView>(activity, R.id.pim_messageView)?.text?.isNotBlank() == true }
        assertTrue(card.pan in Account.shown(activity))
    }
}
