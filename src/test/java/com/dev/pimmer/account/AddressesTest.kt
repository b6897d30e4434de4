/*
 * Robolectric tests of the signed-in user's delivery addresses, driven through the SDK's screens
 * the way a user taps them, against the server stub the whole run shares. Each test signs in a new
 * user with Account.signIn, may add addresses straight at the server through TestStore.users,
 * launches the store activity on a link, and then polls TestStore.waitFor until the expected
 * fragment and texts are shown. Results are checked on screen, in the requests the server recorded
 * and in the addresses read back from it. Some tests set a Host as
 * SDKInteraction.userAddressDelegate to record what the SDK hands a host; the @After settle clears
 * it and closes the activity.
 */
package com.dev.pimmer.account

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.TestStore
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.interaction.UserAddressInterface
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.addressEdit.EditAddressFragment
import com.dev.pimmer.ui.citiesList.CitiesFragment
import com.dev.pimmer.ui.countries.CountriesFragment
import com.dev.pimmer.ui.views.PimEditTextView
import com.google.gson.JsonParser
import com.dev.pimmer.ui.addressesList.AddressesFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AddressesTest {
    /**
     * A getter, so each read goes through TestStore's lazy start of the single server.
     */
    private val server get() = TestStore.server

    /** A long press on [from], then a drag down to the middle of [to], as a finger does it. */
    private fun drag(list: RecyclerView, from: View, to: View) {
        // All events share this down time, so the list takes them as one gesture; each event's own
        // time is the current uptime.
        val downTime = SystemClock.uptimeMillis()
        val x = from.width / 2f
        // x is half the row's width; the y values come from the rows' top and bottom, which are in
        // the list's coordinates because the rows are its children. Each event is recycled right
        // after it is dispatched.
        fun send(action: Int, y: Float) = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0).also { list.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, from.top + from.height / 2f)
        // The finger stays down for a second of main-looper time before any move, so the
        // long-press timeout passes first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Three moves: to the dragged row's bottom, to the target's middle, then 2 px past the
        // target's bottom, so the dragged row crosses the target's midline. The 100 ms of looper
        // time after each move lets the list handle it.
        for (y in listOf(from.bottom.toFloat(), to.top + to.height / 2f, to.bottom + 2f)) {
            send(MotionEvent.ACTION_MOVE, y)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        // The finger lifts where the last move left it.
        send(MotionEvent.ACTION_UP, to.bottom + 2f)
    }

    /** Store → Info tab → profile icon → Addresses, as a user goes. */
    private fun openAddresses(activity: PimStoreActivity): PimStoreActivity {
        // openProfile returns only once the profile is the current screen, so the Addresses entry
        // can be tapped.
        Account.openProfile(activity)
        TestStore.tap(activity, activity.getString(R.string.pim_addresses))
        TestStore.waitFor("the addresses") { TestStore.screen() is AddressesFragment }
        return activity
    }

    @Test
    fun manageAddresses() {
        Account.signIn()
        // Both addresses exist at the server before launch, so the list loads them when it opens;
        // the two returned addresses keep the ids that are compared later.
        val (home, work) = runBlocking {
            listOf(
                TestStore.users.addAddress(DeliveryAddress(addressName = "Дом", street = "Лесная", house = "5", geoPoint = "55.75,37.61")).data!!,
                TestStore.users.addAddress(DeliveryAddress(addressName = "Работа", street = "Тверская", house = "1", geoPoint = "55.76,37.6")).data!!
            )
        }
        val activity = openAddresses(Account.launch().get())
        // The list loads asynchronously; the second row's name being shown means both rows are
        // there.
        TestStore.waitFor("the addresses") { "Работа" in TestStore.shown(activity) }

        // set main: the radio of the second address
        Account.row(activity, "Работа").findViewById<View>(R.id.pim_radioButton_enabled).performClick()
        // Polls the server, not the screen, until "Работа" is the one main address.
        TestStore.waitFor("work made main") { runBlocking { TestStore.users.getAddresses().data!!.first { it.main }.addressId == work.addressId } }
        // The last PUT to this path is the set-main request; its body must carry main true and the
        // chosen address's id.
        val setMain = server.requests().last { it.method == "PUT" && it.path == "user/shippingAddresses" }
        assertTrue(setMain.body, setMain.body.contains("\"main\":true") && setMain.body.contains(work.addressId))

        // edit mode, then drag "Дом" below "Работа": the new order is sent after a pause
        activity.findViewById<View>(R.id.pim_icRightFirst).performClick()
        // The list is fetched only after edit mode is on, and the row positions are read from it
        // during the drag.
        val list = activity.findViewById<RecyclerView>(R.id.pim_recycler_view_addresses)
        drag(list, Account.row(activity, "Дом"), Account.row(activity, "Работа"))
        TestStore.waitFor("the sort sent") { server.requests().any { it.path == "user/shippingAddresses/sort" } }
        // The server now lists "Работа" first and "Дом" second.
        assertEquals(listOf(work.addressId, home.addressId), runBlocking { TestStore.users.getAddresses().data!!.map { it.addressId } })

        // delete "Дом" after confirming
        Account.row(activity, "Дом").findViewById<View>(R.id.pim_right_image).performClick()
        // TestStore.shown reads the dialog windows as well as the activity's, so the
        // confirmation's title is found there.
        TestStore.waitFor("the confirmation") { activity.getString(R.string.pim_delete_address_title) in TestStore.shown(activity) }
        TestStore.tap(activity, activity.getString(R.string.pim_ok))
        // Both conditions are required, so a list that is empty while it reloads does not count as
        // done.
        TestStore.waitFor("the list without it") { "Дом" !in TestStore.shown(activity) && "Работа" in TestStore.shown(activity) }
        // Only "Работа" is left at the server.
        assertEquals(listOf(work.addressId), runBlocking { TestStore.users.getAddresses().data!!.map { it.addressId } })
    }

    /**
     * Runs after every test: closes the activity and clears the delegates and language the SDK
     * keeps for the whole run.
     */
    @After
    fun settle() = TestStore.settle()

    /** The host's side of the no-store mode. */
    private class Host : UserAddressInterface {
        // Every address the SDK passes to selectedAddress, in order.
        val selected = mutableListOf<DeliveryAddress>()
        // Each address list the SDK passes on a change, in order.
        val lists = mutableListOf<List<DeliveryAddress>>()
        override fun selectedAddress(address: DeliveryAddress) { selected += address }
        override fun addressListChanged(list: List<DeliveryAddress>) { lists += list }
        override fun selectLastCity() {}
    }

    @Test
    fun noStoreModeHandsTheChosenAddressToTheHost() {
        Account.signIn()
        // Only the second add's result is kept; the first add just makes the list hold two
        // addresses.
        val work = runBlocking {
            TestStore.users.addAddress(DeliveryAddress(addressName = "Дом", street = "Лесная", house = "5", geoPoint = "55.75,37.61"))
            TestStore.users.addAddress(DeliveryAddress(addressName = "Работа", street = "Тверская", house = "1", geoPoint = "55.76,37.6")).data!!
        }
        // The delegate is set before launch, so it is already in place when the first screen
        // opens.
        val host = Host().also { SDKInteraction.userAddressDelegate = it }
        val activity = Account.launch("https://store.example/user_address").get()
        TestStore.waitFor("the addresses") { TestStore.screen() is AddressesFragment && "Работа" in TestStore.shown(activity) }
        // The last list the host received holds both addresses.
        assertEquals(2, host.lists.last().size)
        Account.row(activity, "Работа").findViewById<View>(R.id.pim_radioButton_enabled).performClick()
        // Picking an address in this mode finishes the activity.
        TestStore.waitFor("the activity closed") { activity.isFinishing }
        // single() also asserts that exactly one address reached the host, and it arrives marked
        // main.
        assertEquals(work.addressId, host.selected.single().addressId)
        assertTrue(host.selected.single().main)
    }

    @Test
    fun addAndEditAnAddressOnTheMap() {
        Account.signIn()
        val activity = openAddresses(Account.launch("https://store.example/farm", useYandexMap = false).get())
        TestStore.tap(activity, activity.getString(R.string.pim_add_address))
        // The form counts as ready only once the view with id 1 is shown; it is the map surface
        // dragged further down.
        TestStore.waitFor("the form with its map") { TestStore.screen() is EditAddressFragment && activity.findViewById<View>(1)?.isShown == true }

        // the country, then the city from the lists
        activity.findViewById<PimEditTextView>(R.id.pim_textInputLayout_place).editText.performClick()
        TestStore.waitFor("the countries") { TestStore.screen() is CountriesFragment && "Россия" in TestStore.shown(activity) }
        TestStore.tap(activity, "Россия")
        TestStore.waitFor("the cities") { TestStore.screen() is CitiesFragment && "Москва" in TestStore.shown(activity) }
        TestStore.tap(activity, "Москва")
        // The place field shows the country and the city joined by ", ".
        TestStore.waitFor("the form with the city") { TestStore.screen() is EditAddressFragment && "Россия, Москва" in TestStore.shown(activity) }

        Account.type(activity.findViewById(R.id.pim_textInputLayout_street), "Лесная")
        Account.type(activity.findViewById(R.id.pim_textInputLayout_building_no), "5")
        Account.type(activity.findViewById(R.id.pim_textInputLayout_comments), "Домофон 12")
        // the user drags the map; the point under the centre is the address's point
        val surface = activity.findViewById<View>(1)
        // Its text before the drag, to prove that the drag changed it.
        val start = surface.text()
        val downTime = SystemClock.uptimeMillis()
        // A drag from y 300 to y 200 at x 100, sharing one down time, sent straight to the
        // surface.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 200f)) {
            MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100f, y, 0).also { surface.dispatchTouchEvent(it); it.recycle() }
        }
        assertTrue(surface.text() != start)
        // The first line of the surface's text is "lat, lon"; splitting on ", " gives two doubles,
        // e.g. "55.7, 37.6" → 55.7 and 37.6.
        val (lat, lon) = surface.text().lineSequence().first().split(", ").map { it.toDouble() }

        activity.findViewById<View>(R.id.pim_textRightButton).performClick()
        // The list row joins country, city, street and house.
        TestStore.waitFor("back on the list") { TestStore.screen() is AddressesFragment && "Россия, Москва, Лесная, 5" in TestStore.shown(activity) }
        // The body of the last PUT to this path holds the saved fields under "address".
        val sent = JsonParser.parseString(server.requests().last { it.method == "PUT" && it.path == "user/shippingAddresses" }.body).asJsonObject["address"].asJsonObject
        assertEquals("Лесная", sent["street"].asString)
        assertEquals("5", sent["house"].asString)
        assertEquals("Домофон 12", sent["comment"].asString)
        assertEquals("101", sent["cityId"].asString)
        // The user's first address is sent as main.
        assertTrue(sent["main"].asBoolean)
        // The sent point is "lat,lon" without a space, unlike the surface's text; the 1e-5
        // tolerance covers rounding between the two.
        val (sentLat, sentLon) = sent["geoPoint"].asString.split(",").map { it.toDouble() }
        assertEquals(lat, sentLat, 1e-5)
        assertEquals(lon, sentLon, 1e-5)

        // edit it: same address, new street
        TestStore.tap(activity, "Россия, Москва, Лесная, 5")
        // The form opens filled with the stored street.
        TestStore.waitFor("the form with the address") { TestStore.screen() is EditAddressFragment && "Лесная" in TestStore.shown(activity) }
        Account.type(activity.findViewById(R.id.pim_textInputLayout_street), "Садовая")
        activity.findViewById<View>(R.id.pim_textRightButton).performClick()
        TestStore.waitFor("back on the list") { TestStore.screen() is AddressesFragment && "Россия, Москва, Садовая, 5" in TestStore.shown(activity) }
        val saved = runBlocking { TestStore.users.getAddresses().data!! }
        // A single address with the same id: the edit changed the stored address and added none.
        assertEquals(listOf(sent["addressId"].asString), saved.map { it.addressId })
        assertEquals("Садовая", saved.single().street)
    }

    /**
     * Casts to TextView, so it throws on any other view.
     */
    private fun View.text() = (this as android.widget.TextView).text.toString()

    @Test
    fun locateMe() {
        val app = Account.signIn()
        // With fine location granted, the SDK can read the location without asking the user.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix the enabled GPS provider reports, stamped with the current time.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.7522; longitude = 37.6156; time = System.currentTimeMillis() })
        val host = Host().also { SDKInteraction.userAddressDelegate = it }
        // this device has neither a WebView nor the Play Store: the form's picker takes coordinates
        val activity = Account.launch("https://store.example/user_create_address").get()
        // The form is ready once its locate button is shown.
        TestStore.waitFor("the form") { TestStore.screen() is EditAddressFragment && activity.findViewById<View>(R.id.pim_find_location)?.isShown == true }
        activity.findViewById<View>(R.id.pim_find_location).performClick()
        // The location reaches the form as the latitude field's text, compared as a string.
        TestStore.waitFor("the device's location") { activity.findViewById<PimEditTextView>(R.id.pim_latitude).getText() == "55.7522" }
        assertEquals("37.6156", activity.findViewById<PimEditTextView>(R.id.pim_longitude).getText())
        activity.findViewById<View>(R.id.pim_textRightButton).performClick()
        TestStore.waitFor("the activity closed") { activity.isFinishing }
        // The host gets the point as "lat,lon" without a space.
        assertEquals("55.7522,37.6156", host.selected.single().geoPoint)
    }

    @Test
    fun aFailedSaveKeepsTheForm() {
        Account.signIn()
        val host = Host().also { SDKInteraction.userAddressDelegate = it }
        val activity = Account.launch("https://store.example/user_create_address").get()
        TestStore.waitFor("the form") { TestStore.screen() is EditAddressFragment && activity.findViewById<View>(R.id.pim_find_location)?.isShown == true }
        Account.type(activity.findViewById(R.id.pim_textInputLayout_street), "Лесная")
        // the session ends at the server before the user saves
        runBlocking { TestStore.users.deleteProfile() }
        activity.findViewById<View>(R.id.pim_textRightButton).performClick()
        // Waits until the last recorded request is the save's PUT, so the save did reach the
        // server.
        TestStore.waitFor("the refusal") { server.requests().last().let { it.method == "PUT" && it.path == "user/shippingAddresses" } }
        // Then one second of looper time, in ten steps, for the failed reply to be handled before
        // the checks.
        repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        assertTrue(TestStore.screen() is EditAddressFragment && !activity.isFinishing)
        assertEquals("Лесная", activity.findViewById<PimEditTextView>(R.id.pim_textInputLayout_street).getText())
        // The host got nothing, so the failed save handed no address on.
        assertTrue(host.selected.isEmpty())
    }

    @Test
    fun pointsInEitherFormatAndAMissingOne() {
        Account.signIn()
        runBlocking {
            // One point with a space after the comma and one empty point.
            TestStore.users.addAddress(DeliveryAddress(addressName = "Дом", street = "Лесная", house = "5", geoPoint = "55.75, 37.61"))
            TestStore.users.addAddress(DeliveryAddress(addressName = "Дача", street = "Полевая", house = "2", geoPoint = ""))
        }
        val activity = openAddresses(Account.launch().get())
        TestStore.waitFor("the addresses") { "Дача" in TestStore.shown(activity) }
        // without a point the row asks for one and can't be made main
        assertTrue(activity.getString(R.string.pim_delivery_set_geo_point) in TestStore.texts(Account.row(activity, "Дача")))
        assertFalse(Account.row(activity, "Дача").findViewById<View>(R.id.pim_radioButton_enabled).isEnabled)
        assertTrue(Account.row(activity, "Дом").findViewById<View>(R.id.pim_radioButton_enabled).isEnabled)
        // "lat, lon" opens at its point
        TestStore.tap(activity, "Лесная, 5")
        // The form shows the point exactly as stored, space included.
        TestStore.waitFor("its form") { TestStore.screen() is EditAddressFragment && "55.75, 37.61" in TestStore.shown(activity) }
        // Back on the list, whose rows are loaded again before the second row is opened.
        activity.onBackPressed()
        TestStore.waitFor("the addresses") { TestStore.screen() is AddressesFragment && "Дача" in TestStore.shown(activity) }
        TestStore.tap(activity, "Дача")
        TestStore.waitFor("its form") { TestStore.screen() is EditAddressFragment && "Полевая" in TestStore.shown(activity) }
        // An address with an empty point opens with the text shown for an undefined location.
        assertTrue(activity.getString(R.string.pim_edit_address_undefined) in TestStore.shown(activity))
    }
}
