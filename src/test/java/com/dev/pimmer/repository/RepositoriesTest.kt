/*
 * Exercises each repository against the TestStore server, building every repository from
 * SessionManager's Retrofit so requests pass through the same interceptors the app uses. setUp
 * runs before each test: it configures the store, logs out and takes a guest token, which the cart
 * and order calls then pass as their identity. signIn logs in with a random account and stores the
 * access token in PimConfig, so tests that need a signed-in user call it before any user-only
 * request. Each check reads the returned resource's status, data or HTTP code.
 */
package com.dev.pimmer.repository

import api.CartService
import api.CatalogService
import api.OrderService
import api.PimmerApi
import api.ProductService
import api.StoreService
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.TestStore
import com.dev.pimmer.TestStore.FARM
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.models.AuthModel
import com.dev.pimmer.models.CartOffer
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.PostOrderRequest
import com.dev.pimmer.models.UserRequest
import com.dev.pimmer.utils.network.Status
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.ResultHandler
import java.util.UUID

/** The repositories through SessionManager's Retrofit and interceptors, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    /**
     * Each of these getters runs again on every access, so each use builds a new repository with a
     * fresh ResultHandler and no repository state carries from one call to the next.
     */
    private val retrofit get() = SessionManager.provideApiService
    private val store get() = StoreRepository(retrofit.create(StoreService::class.java), ResultHandler())
    private val catalog get() = CatalogRepository(retrofit.create(CatalogService::class.java), ResultHandler())
    private val products get() = ProductsRepository(retrofit.create(ProductService::class.java), ResultHandler())
    private val cart get() = CartRepository(retrofit.create(CartService::class.java), ResultHandler())
    private val orders get() = OrdersRepository(retrofit.create(OrderService::class.java), ResultHandler())
    private val user get() = UserRepository(retrofit.create(PimmerApi::class.java), ResultHandler())

    /**
     * Assigned in setUp before each test and passed to the cart and order calls as the guest
     * identity.
     */
    private lateinit var guestToken: String

    @Before
    fun setUp() = runBlocking {
        TestStore.configure()
        // Logging out before each test makes it start signed out, which the 401 check in
        // userPagesNeedSignInThenAddressesAndProfile relies on.
        PimConfig.logout()
        guestToken = AnalyticsManager.ensureGuestToken()
    }

    private fun signIn() = runBlocking {
        // A random provider token and email on each call, so sign-ins in different tests never
        // reuse the same identity.
        val auth = user.login(guestToken, AuthModel("google", "token-" + UUID.randomUUID(), email = UUID.randomUUID().toString() + "@example.com"))
        // Asserting the status first makes a failed login show up as a status mismatch rather than
        // as a null dereference on the next line.
        assertEquals(Status.SUCCESS, auth.status)
        PimConfig.putAccessToken(auth.data!!.accessToken)
    }

    @Test
    fun guestTokenAndStoreProfile() = runBlocking {
        assertTrue(guestToken.isNotBlank())
        // Looks the store up by id, then by the code it returns, then checks that this leads back
        // to the same id.
        val byId = store.getStoreById(FARM)
        assertEquals("farm", byId.data!!.generalInfo.storeCode)
        assertEquals(FARM, store.getStoreByCode("farm").data!!.generalInfo.storeId)
        // every request carries the host's service token and the guest identity
        val last = TestStore.server.requests().last()
        assertEquals("test-service-token", last.header("X-Service-Token"))
        assertEquals("Bearer $guestToken", last.header("Authorization"))
        // an HTTP error becomes an error Resource with its code
        val missing = store.getStoreById("5e000000-0000-4000-a000-00000000ffff")
        assertEquals(Status.ERROR, missing.status)
        assertEquals(404, missing.code)
    }

    @Test
    fun mainPageCategoriesAndPagedProducts() = runBlocking {
        assertTrue(store.getMainPage(FARM, 0, 10).data!!.items.isNotEmpty())
        val roots = catalog.getInitialCatalog(FARM, "", 0, 20).data!!
        assertTrue(roots.items.any { it.categoryId == "cat-0101" })
        // Pages of two sorted by price_asc: skip 0 returns items 1 and 2, skip 2 returns items 3
        // and 4, so the first page's last price must not exceed the second page's first, and no
        // product may appear on both pages.
        val first = products.getProductsOfCategory(FARM, "cat-0101", false, 0, 0, "price_asc", limit = 2, skip = 0).data!!
        val second = products.getProductsOfCategory(FARM, "cat-0101", false, 0, 0, "price_asc", limit = 2, skip = 2).data!!
        assertEquals(2, first.items.size)
        assertTrue(first.total > 2)
        assertTrue(first.items.last().price <= second.items.first().price)
        assertTrue(first.items.none { p -> second.items.any { it.productId == p.productId } })
        // Passing 150 in this position must limit every returned price to 150 or less, as the next
        // line checks.
        val cheap = products.getProductsOfCategory(FARM, "cat-0101", false, 0, 150, "price_asc", limit = 20, skip = 0).data!!
        assertTrue(cheap.items.isNotEmpty() && cheap.items.all { it.price <= 150 })
    }

    @Test
    fun searchAndHints() = runBlocking {
        // The lowercase prefix must still match the capitalised hint, since the comparison ignores
        // case.
        val hints = catalog.getSearchHints(FARM, "том").data!!
        assertTrue(hints.any { it.contains("Томаты", ignoreCase = true) })
        val found = catalog.getSearchResults(FARM, "", "Томаты", 0, 0, 0, null, 0, 10).data!!
        assertTrue(found.products.items.any { it.productId == "prod-0101" })
    }

    @Test
    fun cartTotalsAndPromoCodes() = runBlocking {
        // Empties the guest cart first, so the totals below count only this test's offer.
        cart.deleteCart(FARM, guestToken)
        val request = CartRequest(items = listOf(CartOffer(offerId = "offer-0103", quantity = 2.0)))
        val updated = cart.updateCart(request, FARM, guestToken).data!!
        // Two units of offer-0103 come to 318, i.e. 159 each.
        assertEquals(318f, updated.subtotal)
        // An unknown code still returns data, with result false rather than an error status.
        val wrong = cart.addPromocode(FARM, "NOSUCHCODE").data!!
        assertFalse(wrong.result)
        assertTrue(cart.addPromocode(FARM, "FERMA10").data!!.result)
        val discounted = cart.getCart(FARM, guestToken).data!!
        assertEquals("FERMA10", discounted.promocode)
        // FERMA10 takes 10% off: 318 × 0.9 = 286.2, with a 0.01 tolerance for float rounding.
        assertEquals(318f * 0.9f, discounted.total, 0.01f)
    }

    @Test
    fun orderFromCartDetailsAndCancel() = runBlocking {
        // Signs in first because getOrders below passes no guest token and relies on the stored
        // access token.
        signIn()
        cart.deleteCart(FARM, guestToken)
        val request = CartRequest(
            items = listOf(CartOffer(offerId = "offer-0103", quantity = 3.0)),
            shippingType = "pickup", shippingAddressId = "pickup-0101", contactPhone = "79990000000", paySystemId = "pay-cash"
        )
        val ready = cart.updateCart(request, FARM, guestToken).data!!
        val placed = orders.postOrder(PostOrderRequest(storeId = FARM, shippingType = "pickup", shippingAddressId = "pickup-0101", paySystemId = "pay-cash", contactPhone = "79990000000"), guestToken).data!!
        // The cart already carries the id of the order it will become, and the placed order must
        // have that same id.
        val orderId = ready.orderId
        assertEquals(orderId, placed.order.orderId)
        // Placing the order must empty the cart.
        assertTrue(cart.getCart(FARM, guestToken).data!!.items.isEmpty())
        assertEquals(orderId, orders.getOrder(orderId, guestToken).data!!.orderId)
        assertTrue(orders.getOrders(FARM, 0, 10).data!!.items.any { it.orderId == orderId })
        assertTrue(orders.cancelOrder(orderId, guestToken).data!!.result)
    }

    @Test
    fun userPagesNeedSignInThenAddressesAndProfile() = runBlocking {
        val signedOut = user.getAddresses()
        // Without signIn, the addresses request must fail with HTTP 401.
        assertEquals(401, signedOut.code)
        signIn()
        val saved = user.addAddress(DeliveryAddress(street = "Лесная", house = "5", cityId = "101", geoPoint = "55.75, 37.61")).data!!
        assertTrue(user.getAddresses().data!!.any { it.addressId == saved.addressId })
        assertEquals(Status.SUCCESS, user.deleteAddress(saved.addressId).status)
        assertTrue(user.getAddresses().data!!.none { it.addressId == saved.addressId })
        assertEquals("Анна", user.updateProfile(UserRequest(name = "Анна")).data!!.name)
        assertEquals("Анна", user.getProfile().data!!.name)
    }

    @Test
    fun notificationsAndReadState() = runBlocking {
        signIn()
        val list = user.getNotifications(null, 0, 10).data!!.items
        // first throws if no notification is new, so the server must supply at least one unread
        // notification to a new account.
        val fresh = list.first { it.new }
        // The response to marking the notification read already carries it with new set to false,
        // and the refetch on the next line confirms it.
        assertFalse(user.readNotification(fresh.notificationId).data!!.new)
        assertTrue(user.getNotifications(null, 0, 10).data!!.items.none { it.notificationId == fresh.notificationId && it.new })
    }
}
