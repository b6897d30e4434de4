package com.dev.pimmer.cart

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import api.CartService
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.interaction.HostInterface
import com.dev.pimmer.TestStore
import com.dev.pimmer.TestStore.FARM
import com.dev.pimmer.models.CartOffer
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.cart.dialogs.InputTextCartDialog
import com.dev.pimmer.ui.cart.new_.CartDetailsFragment
import com.dev.pimmer.ui.cart.new_.CartItemsFragment
import com.dev.pimmer.ui.cart.new_.CartPaymentFragment
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper
import result.ResultHandler
import stubs.server.StoreServer

/** What the cart tests share: a user signed in as the host does it, a cart filled on the server, taps on shown views. */
object CartSteps {
    lateinit var guest: String

    /** How many requests the server had seen when this test began (one server serves the whole run). */
    private var before = 0

    val carts get() = CartRepository(SessionManager.provideApiService.create(CartService::class.java), ResultHandler())

    /** On a device of its own (a new guest token), a new user with a token the server issued (user/auth), and a cart holding [offers] (plus [more]). */
    fun signInWithCart(vararg offers: Pair<String, Double>, more: CartRequest = CartRequest()) = runBlocking {
        before = TestStore.server.requests().size
        TestStore.configure()
        PimConfig.logout()
        // a device of its own: a new guest token, so no other test's cart (shipping, payment) is met; the
        // token the SDK asks for on a fresh install (PimConfig.set) is awaited first, so it can't overwrite this one
        AnalyticsManager.ensureGuestToken()
        val device = TestStore.users.getGuestToken().data!!
        guest = device.guestToken
        SharedPreferencesDataSource(SessionManager.application).run { setGoogleKeys(device); setGuestToken(guest) }
        TestStore.signIn(guest)
        carts.deleteCart(FARM, guest)
        more.items = offers.map { CartOffer(offerId = it.first, quantity = it.second) }
        carts.updateCart(more, FARM, guest)
    }


    /** A GET of one of the server's own pages (billing), as a browser does it. */
    fun get(path: String): String = URL(TestStore.server.url() + path).readText()

    /** From the store's start: the cart once it shows [total], then its checkout button; the activity. */
    fun checkout(total: String): PimStoreActivity {
        val activity = TestStore.launch("https://store.example/farm/cart").get()
        screen<CartItemsFragment>()
        until("the cart") { shows(total) }
        next()
        return activity
    }

    /** From the store's start: the cart, its details and the payment screen. */
    fun openPayment(): PimStoreActivity {
        val activity = TestStore.launch("https://store.example/farm/cart").get()
        toPayment()
        return activity
    }

    /** From the cart screen: its details, then the payment screen, each button tapped once its screen has loaded. */
    fun toPayment() {
        val items = screen<CartItemsFragment>().requireView().at<RecyclerView>(R.id.pim_recycler_view_cart_orders)
        until("the cart's items") { rows(items).isNotEmpty() }
        next()
        screen<CartDetailsFragment>()
        until("the cart's details") { shows("Итого") }
        next()
        screen<CartPaymentFragment>()
        until("the payment types") { shows("Наличными или картой курьеру") }
    }

    /** With a linked card chosen on the payment screen, Pay: the host is asked to open the payment page; the order's id. */
    fun payByCard(): String {
        val card = TestStore.linkCard()
        val pages = mutableListOf<String>()
        PimConfig.setHost(object : HostInterface { override fun openPaymentPage(url: String) { pages += url } })
        openPayment()
        tap(row(screen<CartPaymentFragment>().requireView().at(R.id.pim_recyclerView_cart_payment_types), card))
        until("the card sent") { sent("PUT", "cart/update").any { it.body.contains("\"paySystemId\":\"pay-card\"") && it.body.contains("cardId") } }
        next()
        until("the payment page") { pages.isNotEmpty() }
        return pages[0].substringAfterLast("/")
    }

    inline fun <reified T : Fragment> screen(): T {
        TestStore.waitFor("screen " + T::class.simpleName) { TestStore.screen() is T && TestStore.screen()!!.view != null }
        return TestStore.screen() as T
    }

    /** The dialog of type T the current screen (or the activity) shows. */
    inline fun <reified T : DialogFragment> dialog(): T {
        var found: T? = null
        TestStore.waitFor("dialog " + T::class.simpleName) {
            val screen = TestStore.screen()
            val all = (screen?.childFragmentManager?.fragments ?: emptyList()) + (screen?.parentFragmentManager?.fragments ?: emptyList())
            found = all.filterIsInstance<T>().lastOrNull { it.dialog?.isShowing == true && it.view != null }
            found != null
        }
        return found!!
    }

    /** TestStore.waitFor, telling what the screen showed when it timed out. */
    fun until(what: String, seconds: Int = 10, done: () -> Boolean) {
        try {
            repeat(seconds / 10 - 1) { if (runCatching { TestStore.waitFor(what, done) }.isSuccess) return }
            TestStore.waitFor(what, done)
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; ${TestStore.screen()} shows ${TestStore.screen()?.view?.let { TestStore.texts(it) }}")
        }
    }

    fun shows(text: String, root: View = TestStore.screen()!!.requireView()) = TestStore.texts(root).any { it.contains(text) }

    /** A user's tap: once the view is shown and enabled. */
    fun tap(view: View) {
        until("$view to tap") { view.isShown && view.isEnabled }
        check(view.performClick()) { "nothing listens to $view" }
        ShadowLooper.idleMainLooper()
    }

    fun <T : View> View.at(id: Int): T = findViewById<T>(id) ?: error("no view ${resources.getResourceName(id)}")

    /** Types [text] into the input sheet the screen shows and saves it. */
    fun type(text: String) {
        val input = dialog<InputTextCartDialog>().requireView()
        input.at<EditText>(R.id.pim_textInputLayout).setText(text)
        tap(input.at(R.id.pim_textView_dialog_apply))
    }

    /** Taps the checkout button of the screen (its "next step" block). */
    fun next() = tap(TestStore.screen()!!.requireView().at(R.id.pim_next_step_button))

    /** The text field inside an input view. */
    fun View.field(): EditText = if (this is EditText) this else (0 until (this as ViewGroup).childCount).firstNotNullOf { i ->
        getChildAt(i).let { if (it is EditText) it else if (it is ViewGroup) runCatching { it.field() }.getOrNull() else null }
    }

    /** The laid-out rows of a list. */
    fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View {
        TestStore.waitFor("a row with $text") { rows(list).any { shows(text, it) } }
        return rows(list).first { shows(text, it) }
    }

    /** This test's requests of [method] to a path ending in [path], in order. */
    fun sent(method: String, path: String): List<StoreServer.Request> =
        TestStore.server.requests().drop(before).filter { it.method == method && it.path.endsWith(path) }
}
