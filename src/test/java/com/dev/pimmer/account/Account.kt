package com.dev.pimmer.account

import android.app.Activity
import android.app.Application
import android.widget.EditText
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.CartService
import api.OrderService
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.TestStore
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.models.CartOffer
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.models.PostOrderRequest
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.OrdersRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.R
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.infoPages.InfoFragment
import com.dev.pimmer.ui.profile.ProfileFragment
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import com.dev.pimmer.ui.views.PimEditTextView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.android.controller.ActivityController
import result.ResultHandler

/** What the account tests share: a signed-in user as a host hands it over, and taps on shown texts. */
object Account {

    /** A new user signed in at the server; the host hands the SDK its access token. */
    fun signIn(name: String = "Анна"): Application = runBlocking {
        val app = TestStore.configure()
        PimConfig.logout()
        TestStore.signIn(AnalyticsManager.ensureGuestToken(), name)
        app
    }

    /** The guest token the cart screens send: the device's stored one (a cart test may have stored another than the cached one). */
    private suspend fun device(): String = SharedPreferencesDataSource(SessionManager.application).guestTokenFlow.first().ifEmpty { AnalyticsManager.ensureGuestToken() }

    /** 3 kg of potatoes in the cart, for pickup, with a phone, as the checkout leaves it; the cart's order id. */
    fun fillCart(paySystemId: String = "pay-cash"): String = runBlocking {
        val guest = device()
        val cart = CartRepository(SessionManager.provideApiService.create(CartService::class.java), ResultHandler())
        cart.deleteCart(TestStore.FARM, guest)
        cart.updateCart(CartRequest(items = listOf(CartOffer(offerId = "offer-0103", quantity = 3.0)), shippingType = "pickup",
            shippingAddressId = "pickup-0101", contactPhone = "79990000000", paySystemId = paySystemId), TestStore.FARM, guest).data!!.orderId
    }

    /** That cart, ordered at the server as the checkout does; the order's id. */
    fun placeOrder(paySystemId: String = "pay-cash"): String = runBlocking {
        val orderId = fillCart(paySystemId)
        val orders = OrdersRepository(SessionManager.provideApiService.create(OrderService::class.java), ResultHandler())
        orders.postOrder(PostOrderRequest(storeId = TestStore.FARM, shippingType = "pickup", shippingAddressId = "pickup-0101", paySystemId = paySystemId, contactPhone = "79990000000"), device())
        orderId
    }

    /** No one signed in (tests share the SDK's state). */
    fun signOut() = runBlocking {
        TestStore.configure()
        PimConfig.logout()
    }

    /** The shown view with this id in any window (dialogs included). */
    fun <T : View> byId(activity: Activity, id: Int): T? = TestStore.roots(activity).firstNotNullOfOrNull { it.findViewById<T>(id)?.takeIf { v -> v.isShown } }

    /** Store → Info tab → the profile icon (signed out, it asks to sign in). */
    fun askForProfile(activity: PimStoreActivity): PimStoreActivity {
        TestStore.waitFor("the store") { TestStore.screen() is StoreFragmentMainPage }
        activity.findViewById<View>(R.id.pim_infoFragment).performClick()
        TestStore.waitFor("info") { TestStore.screen() is InfoFragment }
        activity.findViewById<View>(R.id.pim_icRightSecond).performClick()
        return activity
    }

    /** Store → Info tab → the profile icon → the profile, signed in. */
    fun openProfile(activity: PimStoreActivity): PimStoreActivity =
        askForProfile(activity).also { TestStore.waitFor("profile") { TestStore.screen() is ProfileFragment } }

    /** The list row (the RecyclerView's child) that shows [text]. */
    fun row(activity: Activity, text: String): View {
        var v = TestStore.view(activity, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** TestStore.launch (the activity is closed by TestStore.settle) with some of the host's settings changed, as a host passes them to PimConfig.set. */
    fun launch(link: String = "https://store.example/farm", useYandexMap: Boolean = true, showDelete: Boolean = false, appleClientId: String? = null): ActivityController<PimStoreActivity> {
        TestStore.close()
        return TestStore.launch(link, TestStore.configure(showDelete = showDelete, useYandexMap = useYandexMap, appleClientId = appleClientId))
    }

    /** Types into a form field as a user does: focus it, write, move on (the form reads fields when they lose focus). */
    fun type(field: PimEditTextView, text: String) {
        val edit: EditText = field.editText
        edit.requestFocus()
        edit.setText(text)
        edit.clearFocus()
    }
}
