package com.dev.pimmer.account

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import api.CartService
import api.OrderService
import api.PimmerApi
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.TestStore
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.models.AuthModel
import com.dev.pimmer.models.CartOffer
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.models.PostOrderRequest
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.OrdersRepository
import com.dev.pimmer.repository.UserRepository
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.views.PimEditTextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import result.ResultHandler
import java.util.UUID

/** What the account tests share: a signed-in user as a host hands it over, and taps on shown texts. */
object Account {
    val user get() = UserRepository(SessionManager.provideApiService.create(PimmerApi::class.java), ResultHandler())

    /** A new user signed in at the server; the host hands the SDK its access token. */
    fun signIn(name: String = "Анна"): Application = runBlocking {
        val app = TestStore.configure()
        PimConfig.logout()
        val auth = user.login(AnalyticsManager.ensureGuestToken(), AuthModel("google", "t-" + UUID.randomUUID(), email = "${UUID.randomUUID()}@example.com", username = name))
        PimConfig.putAccessToken(auth.data!!.accessToken)
        app
    }

    /** 3 kg of potatoes in the cart, for pickup, with a phone, as the checkout leaves it; the cart's order id. */
    fun fillCart(paySystemId: String = "pay-cash"): String = runBlocking {
        val guest = AnalyticsManager.ensureGuestToken()
        val cart = CartRepository(SessionManager.provideApiService.create(CartService::class.java), ResultHandler())
        cart.deleteCart(TestStore.FARM, guest)
        cart.updateCart(CartRequest(items = listOf(CartOffer(offerId = "offer-0103", quantity = 3.0)), shippingType = "pickup",
            shippingAddressId = "pickup-0101", contactPhone = "79990000000", paySystemId = paySystemId), TestStore.FARM, guest).data!!.orderId
    }

    /** That cart, ordered at the server as the checkout does; the order's id. */
    fun placeOrder(paySystemId: String = "pay-cash"): String = runBlocking {
        val orderId = fillCart(paySystemId)
        val orders = OrdersRepository(SessionManager.provideApiService.create(OrderService::class.java), ResultHandler())
        orders.postOrder(PostOrderRequest(storeId = TestStore.FARM, shippingType = "pickup", shippingAddressId = "pickup-0101", paySystemId = paySystemId, contactPhone = "79990000000"), AnalyticsManager.ensureGuestToken())
        orderId
    }

    /** No one signed in (tests share the SDK's state). */
    fun signOut() = runBlocking {
        TestStore.configure()
        PimConfig.logout()
    }

    /** The shown view with this id in any window (dialogs included). */
    fun <T : View> byId(activity: Activity, id: Int): T? = roots(activity).firstNotNullOfOrNull { it.findViewById<T>(id)?.takeIf { v -> v.isShown } }

    /** The activity's window and every shown dialog's window. */
    fun roots(activity: Activity): List<View> {
        val out = mutableListOf(activity.window.decorView)
        fun dialogs(fm: FragmentManager) {
            for (f in fm.fragments) {
                if (f is DialogFragment) f.dialog?.takeIf { it.isShowing }?.window?.let { out += it.decorView }
                if (f.isAdded) dialogs(f.childFragmentManager)
            }
        }
        dialogs((activity as FragmentActivity).supportFragmentManager)
        return out
    }

    fun shown(activity: Activity): List<String> = roots(activity).flatMap { TestStore.texts(it) }

    /** The shown view whose text is [text], last window first (a dialog over the screen). */
    fun view(activity: Activity, text: String): View? {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        return roots(activity).reversed().firstNotNullOfOrNull { find(it) }
    }

    /** Taps the shown text: the click goes to it or to the nearest clickable view holding it. */
    fun tap(activity: Activity, text: String) {
        var v: View? = view(activity, text) ?: return fail("no \"$text\" among ${shown(activity)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        if (v == null || !v.performClick()) fail("\"$text\" is not clickable")
    }

    /** TestStore.launch (the activity is closed by TestStore.settle) with some of the host's settings changed, as a host passes them to PimConfig.set. */
    fun launch(link: String = "https://store.example/farm", useYandexMap: Boolean = true, showDelete: Boolean = false, appleClientId: String? = null): ActivityController<PimStoreActivity> {
        TestStore.close()
        val app = TestStore.configure()
        PimConfig.set(
            contentResolver = app.contentResolver, storeId = TestStore.FARM, shopUrl = "store.example", serviceToken = "test-service-token",
            bundleID = "com.example.host", appVersion = "1.0.0", application = app, baseUrl = TestStore.server.url(),
            useYandexMap = useYandexMap, showDelete = showDelete, appleClientId = appleClientId, appleRedirectUri = appleClientId?.let { "https://host.example/apple" }
        )
        return Robolectric.buildActivity(PimStoreActivity::class.java, Intent(app, PimStoreActivity::class.java).setData(Uri.parse(link))).setup().also { TestStore.launched = it }
    }

    /** Types into a form field as a user does: focus it, write, move on (the form reads fields when they lose focus). */
    fun type(field: PimEditTextView, text: String) {
        val edit: EditText = field.editText
        edit.requestFocus()
        edit.setText(text)
        edit.clearFocus()
    }
}
