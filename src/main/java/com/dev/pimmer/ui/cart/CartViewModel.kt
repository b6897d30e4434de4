/*
 * Keeps a store's shopping cart in step with the server. Local offer changes and pending shipping,
 * payment, comment, phone and geo point fields gather in selectedOffers and cartRequest. A
 * 3-second debounced job sends them in one request, and each server response replaces cartLiveData
 * along with the subtotal and cashback flows. Order placement, payment links, payment-status
 * polling, promo codes, card handling and clearing go through the repositories and report back
 * through eventFlow. Meanwhile, the state flow drives the derived loading and progress flows.
 * Every edit must go through restartCartUpdateJob, or bump cartRequestEdits itself, so that an
 * upload already in flight can tell its request was changed.
 */
package com.dev.pimmer.ui.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.CartModel
import com.dev.pimmer.models.CartOffer
import com.dev.pimmer.models.CartRequest
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.Error
import com.dev.pimmer.models.Offer
import com.dev.pimmer.models.PaymentSystem
import com.dev.pimmer.models.PaymentTypeModel
import com.dev.pimmer.models.PickupOption
import com.dev.pimmer.models.PostOrderRequest
import com.dev.pimmer.models.ProductResponse
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.models.Settings
import com.dev.pimmer.models.ShippingType
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.OrdersRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.StoreRepository
import com.dev.pimmer.repository.UserRepository
import com.dev.pimmer.utils.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import livedata.SingleLiveEvent
import app.session.SessionManager
import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask

/**
 * The store id and login state come from SessionManager. The guest token is read fresh from
 * sharedPreferencesDataSource before each server call.
 */
class CartViewModel internal constructor(
    private val cartRepository: CartRepository,
    private val ordersRepository: OrdersRepository,
    private val userRepository: UserRepository,
    private val storeRepository: StoreRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource,
) : ViewModel() {
    companion object {
        /**
         * The debounce wait in milliseconds. Each edit restarts it, so edits at 0 s and 2 s go out
         * together at about 5 s.
         */
        private const val UPDATE_DELAY = 3000L
    }

    /**
     * The last cart received from the server. It is null until one arrives and again after
     * resetCartState. Quantity lookups fall back to its items when no pending offer matches.
     */
    private val cartLiveData = MutableLiveData<CartModel?>()
    val cartModelLiveData: LiveData<CartModel?> = cartLiveData

    /**
     * Filled by loadCards only when the payment-systems request returns data.
     */
    private val _paymentSystemsLiveData = MutableLiveData<List<PaymentSystem>?>()
    val paymentSystemsLiveData: LiveData<List<PaymentSystem>?> = _paymentSystemsLiveData

    /**
     * Starts at 0 and is set to the server subtotal whenever a cart arrives. updateLocalSubtotal
     * also moves it by one quantity step while an upload is pending.
     */
    private val subtotalFlow = MutableStateFlow(0f)

    /**
     * Kept the same way as subtotalFlow, but for the cart's cashback total.
     */
    private val cashbackFlow = MutableStateFlow(0f)

    /**
     * The pair of subtotal text and cashback text that updateLocalSubtotal builds, each with the
     * cart's currency appended.
     */
    internal val _messageLiveData = MutableLiveData<Pair<String, String>>()
    val messageLiveData: LiveData<Pair<String, String>> = _messageLiveData

    /**
     * Loading while an upload, removal or quantity update runs. Each of these sets it back to Idle
     * when it finishes; cartPaymentFlow is derived from it.
     */
    internal val mutableState = MutableStateFlow<State>(State.Idle)
    val state = mutableState.asStateFlow()

    /** True while the cart is being sent or fetched (the legacy CartFragment's loader). */
    val loadingState = state.map { it == State.Loading }

    /**
     * Blocks addNewCard from starting a second card request while one is running. setAddingCard
     * lets the screen change it from outside.
     */
    private var addingCard = false

    /**
     * The step the cart screen is in. Only these five values exist, so the when in cartPaymentFlow
     * covers them all.
     */
    sealed class State {
        object Idle : State()
        object AddressSelected : State()
        object PromoApplying : State()
        object Loading : State()
        object DeliveryTimeSelected : State()
    }

    /**
     * Null until the first count and again after resetCartState.
     */
    private val _itemCountLiveData = MutableLiveData<Int?>()
    val itemCountLiveData: LiveData<Int?> = _itemCountLiveData

    /**
     * Adds two counts. The first covers pending offers not yet in the server cart. The second
     * covers server items whose effective quantity is not 0. With pending A (2, not in cart) and B
     * (0), and server items B and C (3), the result is 1 + 1 = 2.
     */
    private fun calculateItemCount() {

        // This counts pending local offers whose quantity is not 0, including those with no
        // quantity set, that are not already in the server cart.
        val count = selectedOffers.count { offer ->
            offer.quantity != 0.0 && cartLiveData.value?.items?.none { it.offerId == offer.offerId } != false
        }

        // Server items go through getProductQuantity, so a pending quantity overrides the server
        // one. A server item set to 0 locally stops counting before the upload finishes.
        val itemCnt = cartLiveData.value?.items?.count { offer ->
            getProductQuantity(offer) != 0.0
        } ?: 0

        _itemCountLiveData.value = count + (itemCnt)
    }

    /**
     * One-shot signals to the screen. They are not kept, so a screen that subscribes later never
     * sees earlier ones.
     */
    sealed class Event {
        data class OpenPaymentLink(val link: String) : Event()
        data class MoveToOrderDetails(val orderId: String) : Event()
        data class ShowError(val error: String, val title: String? = null) : Event()
        object Refreshing : Event()
        data class ButtonLoadingDone(val state: Boolean) : Event()
        object CartCleared : Event()
        object GenericError : Event()
        data class ShowCartError(val error: Error) : Event()
        data class ShowResourceError(val error: Int) : Event()
        data class AddCardWebView(val url:String, val callbackEventName:String) : Event()
        object PaySystemError : Event()
    }

    /**
     * With no replay and no buffer, emit waits until every current collector takes the event. An
     * event emitted while nothing collects is lost.
     */
    private val mutableEventFlow = MutableSharedFlow<Event>()
    val eventFlow = mutableEventFlow.asSharedFlow()

    /** The cart list's progress: Init when idle, otherwise the kind of recalculation running. */
    sealed class CartPaymentFlow {
        object Init : CartPaymentFlow()
        object Started : CartPaymentFlow()
        object Processing : CartPaymentFlow()
        object Pending : CartPaymentFlow()
        object Confirming : CartPaymentFlow()
    }

    /**
     * Because the state flow keeps only its latest value, a quick Loading-to-PromoApplying switch
     * may reach collectors only as Confirming.
     */
    val cartPaymentFlow = state.map {
        when (it) {
            State.Idle -> CartPaymentFlow.Init
            State.Loading -> CartPaymentFlow.Processing
            State.PromoApplying -> CartPaymentFlow.Confirming
            State.AddressSelected, State.DeliveryTimeSelected -> CartPaymentFlow.Pending
        }
    }

    /** The events above as the cart list shows them. */
    sealed class CartOperationFlow {
        object Start : CartOperationFlow()
        data class Success(val messageId: Int) : CartOperationFlow()
        object Error : CartOperationFlow()
        data class ErrorWithMessage(val error: Int) : CartOperationFlow()
        data class ProcessingUi(val start: Boolean) : CartOperationFlow()
        object ShowToast : CartOperationFlow()
    }

    /**
     * Events with no match here, such as OpenPaymentLink or Refreshing, are dropped by mapNotNull.
     * Each collector gets its own mapping of eventFlow.
     */
    val cartOperationFlow = eventFlow.mapNotNull {
        when (it) {
            Event.CartCleared -> CartOperationFlow.Start
            Event.GenericError -> CartOperationFlow.Error
            is Event.ShowResourceError -> CartOperationFlow.ErrorWithMessage(it.error)
            is Event.ButtonLoadingDone -> CartOperationFlow.ProcessingUi(it.state)
            is Event.ShowError -> CartOperationFlow.ShowToast
            else -> null
        }
    }

    /** The legacy CartFragment's states; nothing in this view model emits them. */
    val cartState: SharedFlow<CartState> = MutableSharedFlow()

    /**
     * The code the user has typed. isPromoCodeApplied treats it as applied, and setPromoCode
     * clears it.
     */
    private var promoCodeInput = ""

    /**
     * Set only by loadStoreModel, to the store's settings or to defaults.
     */
    val settingsLiveData = SingleLiveEvent<Settings>()

    /** The cart list renders carts only once settings have come (its adapters are built from them). */
    val ignoreShimmer: Boolean get() = settingsLiveData.value != null

    /** No cart has been loaded, as after a failed load. */
    val hasServerError: Boolean get() = cartLiveData.value == null

    /**
     * At most one entry per offerId. addOrUpdateOffer removes the earlier entry for the same offer
     * before adding the new one.
     */
    private val selectedOffers = mutableSetOf<CartOffer>()
    /**
     * Holds pending shipping, payment, comment and similar fields. It is replaced by an empty
     * request after a successful upload, unless it was edited while that upload ran.
     */
    private var cartRequest = CartRequest()

    /** Counts edits to the pending request, so an upload can tell whether it changed meanwhile. */
    private var cartRequestEdits = 0

    /**
     * The debounced upload jobs run here on the main thread, so they read selectedOffers and
     * cartRequest on the same thread as the UI calls that edit them.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Completes as soon as updateCartOnServer has launched its own coroutine. isActive is true
     * only while the delay or the lock wait is still running.
     */
    private var updateJob: Job? = null
    /**
     * Held through the delay. A new job waits until the earlier one, usually just cancelled, has
     * let go of the lock.
     */
    private val mutex = Mutex()

    /**
     * Created only while the payment status is being polled.
     */
    private var cartTimer: Timer? = null

    /**
     * The public entry point for local offer changes. It replaces any pending entry for the same
     * offer and restarts the debounce.
     */
    fun addOffer(cartOffer: CartOffer) {
        addOrUpdateOffer(cartOffer)
    }

    /**
     * A pending local quantity wins over the server cart. A pending offer whose quantity is null
     * falls through to the server item. The result is null when neither side knows the offer.
     */
    fun getOfferQuantity(offer: Offer): Double? {
        val localQuantity = findOfferQuantity(offer)

        if (localQuantity != null) return localQuantity

        return cartLiveData.value?.let { model ->

            model.items?.firstOrNull { it.offerId == offer.offerId }?.quantity
        }
    }

    /**
     * The local match is by offerId only. A server item must match both productId and offerId.
     */
    fun getProductQuantity(product: ProductResponse): Double? {
        val localQuantity = selectedOffers.firstOrNull { it.offerId == product.offerId }?.quantity

        if (localQuantity != null) return localQuantity

        val items = cartLiveData.value?.items

        return items?.firstOrNull { item ->
            item.productId == product.productId && item.offerId == product.offerId
        }?.quantity
    }

    /**
     * Works like getProductQuantity, but uses the product's offerIdForInstantBuy as the offer to
     * look for.
     */
    fun getInstantBuyQuantity(product: RecommendedProduct): Double? {
        val bundleQty = selectedOffers.firstOrNull { it.offerId == product.offerIdForInstantBuy }?.quantity

        if (bundleQty != null) return bundleQty

        return cartLiveData.value?.items?.firstOrNull { item ->
            item.productId == product.productId && item.offerId == product.offerIdForInstantBuy
        }?.quantity
    }

    private fun findOfferQuantity(offer: Offer): Double? {
        return selectedOffers.firstOrNull { it.offerId == offer.offerId }?.quantity
    }

    /**
     * Only offerId is compared, so a new entry with a different comment or weight still replaces
     * the earlier one.
     */
    private fun isSameOffer(offer: CartOffer, loadedOffer: CartOffer): Boolean {

        return loadedOffer.offerId == offer.offerId
    }

    // Collects local changes for a while before sending them to the server in one request
    private fun startCartUpdateJob() {
        // Each edit cancels the previous job and starts this one, so only the last edit in a burst
        // reaches the upload.
        updateJob = scope.launch {
            mutex.withLock {
                delay(UPDATE_DELAY)

                // Nothing pending means no request. The cancel in the else branch then cancels
                // this same job.
                val hasToUpload = selectedOffers.isNotEmpty() || cartRequest.hasDataToUpload()

                if (hasToUpload) {

                    // toSet passes a copy, so offers added during the upload stay pending and are
                    // sent with the next one.
                    updateCartOnServer(selectedOffers.toSet())
                } else {

                    cancelUpdateJob()
                }
            }
        }
    }

    private fun cancelUpdateJob() {

        updateJob?.cancel()
        updateJob = null
    }

    /**
     * Used when a delivery time is picked, so the choice is sent at once. Loading is set before
     * the lock is taken, so the screen shows loading even while an earlier job holds it.
     */
    private fun startCartUpdateWithoutDelayJob() {
        updateJob = scope.launch {
            mutableState.value = State.Loading
            mutex.withLock {

                val hasToUpload = selectedOffers.isNotEmpty() || cartRequest.hasDataToUpload()

                if (hasToUpload) {

                    updateCartOnServer(selectedOffers.toSet())
                } else {

                    // Nothing was pending, so no response will come to set Idle. It is set here
                    // instead.
                    cancelUpdateJob()
                    mutableState.value = State.Idle
                }
            }
        }
    }

    /**
     * The counter goes up before the cancel. An upload already in flight then sees a different
     * count and keeps cartRequest instead of replacing it.
     */
    private fun restartCartUpdateJob() {
        cartRequestEdits++
        updateJob?.cancel()
        startCartUpdateJob()
    }

    /**
     * Removing first keeps a single entry per offerId. Counting then updates the badge before the
     * server answers.
     */
    private fun addOrUpdateOffer(newOffer: CartOffer) {
        selectedOffers.firstOrNull { isSameOffer(it, newOffer) }?.let { prev ->
            selectedOffers.remove(prev)
        }
        selectedOffers.add(newOffer)
        calculateItemCount()

        restartCartUpdateJob()
    }

    /**
     * Any exception from removing one offer is ignored, and the loop goes on with the next offer.
     */
    private fun removeOffers(rmOffers: List<CartOffer>) {
        rmOffers.forEach { rmOffer ->
            try {
                selectedOffers.removeIf { isSameOffer(rmOffer, it) }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only pending local offers are checked; a cart that exists just on the server still counts as
     * empty here.
     */
    fun isCartEmpty(): Boolean {
        return selectedOffers.isEmpty()
    }

    /**
     * Returns true when no cart is loaded. With errors [fatal "contactPhone"] and exceptType
     * ["contactPhone"], it returns true. A fatal "address" error would make it false.
     */
    fun hasNoFatalErrors(exceptType: List<String> = emptyList()): Boolean {
        val model = cartLiveData.value ?: return true

        for (error in model.error) {
            if (error.type == "fatal" && !exceptType.contains(error.code)) {
                return false
            }
        }

        return true
    }

    /**
     * Launches its own coroutine in viewModelScope, so the calling update job ends at once. The
     * network call is not covered by the mutex. If the user is not logged in or no store is set,
     * it returns without a request.
     */
    private fun updateCartOnServer(updatedOffers: Set<CartOffer>) {

        viewModelScope.launch {

            if (!SessionManager.isLoggedIn) return@launch

            val storeTemp = SessionManager.storeTemp ?: return@launch

            val token = sharedPreferencesDataSource.guestTokenFlow.first()

            // Captured before the request, so edits made while it runs can be detected afterwards.
            val sentEdits = cartRequestEdits
            // apply writes items into the shared pending request itself. The local val shadows the
            // property, which is why the replacement below needs the this@CartViewModel qualifier.
            val cartRequest = cartRequest.apply { items = updatedOffers.toList() }

            val cartResponse = cartRepository.updateCart(
                cartRequest = cartRequest,
                storeId = storeTemp.generalInfo.storeId,
                guestToken = token
            )

            when (cartResponse.status) {

                Status.SUCCESS -> {
                    // Each sent offer with a callback gets the matching server item, looked up by
                    // offerId. Offers the server left out are not called back.
                    cartResponse.data?.items?.let { serverItems ->
                        updatedOffers.forEach { offer ->
                            val serverItem =
                                serverItems.firstOrNull { it.offerId == offer.offerId }

                            if (serverItem != null) {
                                offer.onUpdated?.invoke(serverItem)
                            }
                        }
                    }

                    // Sent offers leave the pending set, matched by offerId. The pending request
                    // is replaced only on success with no edits since sending, so otherwise its
                    // fields stay and go with the next upload.
                    removeOffers(updatedOffers.toList())
                    if (cartRequestEdits == sentEdits) this@CartViewModel.cartRequest = CartRequest()
                    // With no cart in a successful response, only the state goes back to Idle. The
                    // sent offers have already left the pending set.
                    cartResponse.data?.let {
                        subtotalFlow.emit(it.subtotal)
                        cashbackFlow.emit(it.cashbackTotal)
                        cartLiveData.value = it
                        it.setErrorForItems()
                        calculateItemCount()
                        mutableState.value = State.Idle
                    } ?: run {
                        mutableState.value = State.Idle
                    }
                }

                Status.ERROR -> {
                    // A 422 shows the server's message. Any other error only ends the button
                    // loader.
                    if (cartResponse.code == 422) {
                        cartResponse.message?.let {
                            mutableEventFlow.emit(Event.ShowError(it))
                        }
                    } else {
                        mutableEventFlow.emit(Event.ButtonLoadingDone(false))
                    }
                    mutableState.value = State.Idle
                }

                else -> {
                    mutableState.value = State.Idle
                }
            }
        }
    }

    /**
     * Builds the order from the last server cart, not from pending edits. The only exception is
     * that an empty server comment falls back to the pending comment.
     */
    fun fetchPaymentLink() {
        viewModelScope.launch {
            val items = cartLiveData.value?.items

            if (items.isNullOrEmpty()) return@launch

            val storeId = SessionManager.storeTemp?.generalInfo?.storeId ?: return@launch

            val token = sharedPreferencesDataSource.guestTokenFlow.first()

            val shipping = cartLiveData.value?.shipping?.shippingType?.type
            val address = cartLiveData.value?.shipping?.shippingAddressId
            val paySystem = cartLiveData.value?.paySystemId
            val contactPhone = cartLiveData.value?.contactPhone
            val deliveryTime = cartLiveData.value?.deliveryTimeId
            // Only the first payment parameter's card is sent.
            val cardId = cartLiveData.value?.payment?.params?.firstOrNull()?.cardId
            val comment = cartLiveData.value?.comment

            // A server comment of "" with a pending "leave at door" sends "leave at door". If both
            // are null, an empty string is sent.
            val finalComment = comment.takeUnless { it.isNullOrEmpty() } ?: cartRequest.comment

            // Without a shipping type, address, pay system and a non-blank phone, nothing is
            // requested and the button stops loading. A missing delivery time or comment is sent
            // as an empty string.
            if (shipping != null && address != null && paySystem != null && contactPhone != null && contactPhone.isNotBlank()) {

                val postOrderRequest = PostOrderRequest(
                    storeId = storeId,
                    shippingType = shipping,
                    deliveryTimeId = deliveryTime ?: "",
                    shippingAddressId = address,
                    paySystemId = paySystem,
                    comment = finalComment ?: "",
                    contactPhone = contactPhone,
                    cardId = cardId
                )

                val paymentResponse = ordersRepository.getOrderPaymentLink(
                    postOrderRequest,
                    guestToken = token
                )

                if (paymentResponse.status == Status.SUCCESS) {
                    paymentResponse.data?.let {
                        mutableEventFlow.emit(Event.OpenPaymentLink(it.paymentLink))
                    }
                } else {
                    // A failure without a message only stops the button loader.
                    paymentResponse.message?.let { mutableEventFlow.emit(Event.ShowError(it)) }
                    mutableEventFlow.emit(Event.ButtonLoadingDone(false))
                }
            } else {
                mutableEventFlow.emit(Event.ButtonLoadingDone(false))
            }
        }
    }

    /**
     * While addingCard is set, the call returns at once. When an SDK delegate exists, the whole
     * step is handed to it, with no coroutine or events. Otherwise a card-adding payment link is
     * requested for the cart's orderId.
     */
    fun addNewCard(callbackEventName: String) {

        if (addingCard) return
        val addCardDelegate = SDKInteraction.addCardDelegate
        if (addCardDelegate !=null) {
            addCardDelegate.addCard()
            return
        }

        viewModelScope.launch {

            val storeTemp = SessionManager.storeTemp ?: return@launch

            // Set only after a store is found. Every path below clears it again.
            addingCard = true

            mutableEventFlow.emit(Event.ButtonLoadingDone(true))

            val orderId = cartModelLiveData.value?.orderId ?: run {
                mutableEventFlow.emit(Event.ButtonLoadingDone(false))
                addingCard = false
                return@launch
            }
            // Only the response data is read. Any failure that leaves it null shows the "Failed to
            // obtain url" error.
            val addCardResponse = userRepository.addCard(storeTemp.generalInfo.storeId, orderId).data

            val url = addCardResponse?.paymentLink

            if (url != null) {
                mutableEventFlow.emit(Event.AddCardWebView(url, callbackEventName))
            } else {
                mutableEventFlow.emit(Event.ShowError("Failed to obtain url"))
            }

            // The loader stops on both outcomes.
            mutableEventFlow.emit(Event.ButtonLoadingDone(false))

            addingCard = false
        }
    }

    /**
     * Polls at most three times, with retries 0, 1 and 2, 5 seconds apart. Call 0 schedules 1,
     * call 1 schedules 2, and call 2 only stops the loader. A failed request or empty data ends
     * polling with no event.
     */
    fun fetchPaymentStatus(retries: Int = 0) {

        viewModelScope.launch {

            val token = sharedPreferencesDataSource.guestTokenFlow.first()

            // With no cart loaded, the status is asked for an empty order id.
            val orderId = cartLiveData.value?.orderId ?: ""

            val response = ordersRepository.getOrderPaymentStatus(orderId, token)

            if (response.status != Status.SUCCESS) return@launch

            val statusResponse = response.data ?: return@launch

            // result marks a final status. isError then decides between showing the message and
            // opening the order.
            if (statusResponse.result) {

                cartTimer?.cancel()
                cartTimer = null

                if (statusResponse.isError) {

                    mutableEventFlow.emit(Event.ShowError(statusResponse.message))
                    mutableEventFlow.emit(Event.ButtonLoadingDone(false))

                } else {

                    mutableEventFlow.emit(Event.MoveToOrderDetails(orderId))
                }
            } else {
                if (retries < 2) {

                    if (cartTimer == null) {
                        // One non-daemon timer is created lazily and reused for all retries. It is
                        // cancelled and cleared on a final status or when the retries run out.
                        cartTimer = Timer("GetPaymentStatus", false)
                    }

                    // Poll the payment status again a bit later
                    cartTimer?.schedule(object : TimerTask() {
                        override fun run() {
                            // Runs on the timer thread. fetchPaymentStatus only launches into
                            // viewModelScope, so its work moves back to the main thread.
                            fetchPaymentStatus(retries + 1)
                        }
                    }, 5000L)

                } else {

                    mutableEventFlow.emit(Event.ButtonLoadingDone(false))

                    cartTimer?.cancel()
                    cartTimer = null
                }
            }
        }
    }

    /**
     * If a debounced upload is still waiting and something is pending, it is sent now instead of
     * fetching. Its response then refreshes the cart. Otherwise the cart is fetched.
     */
    fun loadCart() {

        if (updateJob?.isActive == true && (selectedOffers.isNotEmpty() || cartRequest.hasDataToUpload())) {
            cancelUpdateJob()

            updateCartOnServer(selectedOffers.toSet())

            return
        }

        viewModelScope.launch {

            val token = sharedPreferencesDataSource.guestTokenFlow.first()

            val storeTemp = SessionManager.storeTemp ?: return@launch

            // Sent before the request, so the screen can show a refresh indicator.
            mutableEventFlow.emit(Event.Refreshing)

            val cartResponse =
                cartRepository.getCart(storeId = storeTemp.generalInfo.storeId, guestToken = token)

            // A failed fetch keeps the previous cart and leaves the state unchanged.
            if (cartResponse.data == null) {
                mutableEventFlow.emit(Event.GenericError)
                return@launch
            }

            subtotalFlow.emit(cartResponse.data.subtotal)
            cashbackFlow.emit(cartResponse.data.cashbackTotal)
            cartLiveData.value = cartResponse.data
            cartResponse.data.setErrorForItems()
            calculateItemCount()

            mutableState.value = State.Idle
        }
    }

    /**
     * After 5 seconds, fetches only if no cart has loaded and nothing is pending locally. A load
     * or upload that has started in the meantime therefore is not repeated.
     */
    fun loadCartAfterDelay() {
        viewModelScope.launch {
            delay(5000L)
            if (cartLiveData.value == null && selectedOffers.isEmpty())
                loadCart()
        }
    }

    /**
     * With a server promocode "SPRING" and typed text "", only "SPRING" returns true. Typing "NEW"
     * makes "NEW" true as well.
     */
    fun isPromoCodeApplied(promoCode: String): Boolean {
        return cartLiveData.value?.promocode == promoCode || promoCodeInput == promoCode
    }

    /**
     * Clearing the typed code first makes isPromoCodeApplied depend only on the server cart. After
     * a successful add, the cart is fetched again so totals show the discount.
     */
    fun setPromoCode(code: String) {
        promoCodeInput = ""

        viewModelScope.launch {
            mutableState.value = State.Loading
            mutableState.value = State.PromoApplying

            val storeId = SessionManager.storeTemp?.generalInfo?.storeId ?: kotlin.run {
                mutableState.value = State.Idle
                return@launch
            }

            // Empty response data ends the call quietly after returning to Idle.
            val promoResponse = cartRepository.addPromocode(storeId, code).data ?: kotlin.run {
                mutableState.value = State.Idle
                return@launch
            }

            if (promoResponse.result) {

                val token = sharedPreferencesDataSource.guestTokenFlow.first()
                val storeTemp = SessionManager.storeTemp ?: kotlin.run {
                    mutableState.value = State.Idle
                    return@launch
                }

                val cartResponse =
                    cartRepository.getCart(storeId = storeTemp.generalInfo.storeId, guestToken = token)

                if (cartResponse.data == null) {
                    mutableEventFlow.emit(Event.GenericError)
                } else {
                    subtotalFlow.emit(cartResponse.data.subtotal)
                    cashbackFlow.emit(cartResponse.data.cashbackTotal)
                    cartLiveData.value = cartResponse.data
                    cartResponse.data.setErrorForItems()
                    calculateItemCount()
                }

            } else {
                // The server rejected the code, and its message is shown.
                mutableEventFlow.emit(Event.ShowError(promoResponse.message))
            }

            // Reached on success, on failed refetch and on rejection, so the promo flow always
            // leaves PromoApplying here.
            mutableState.value = State.Idle
        }
    }

    fun setPromoCodeInput(promoCode: String) {
        promoCodeInput = promoCode
    }

    /**
     * Uses the same request building and comment fallback as fetchPaymentLink, but creates the
     * order. A result with a cart error that is neither a pay-system nor a fatal error emits
     * nothing.
     */
    fun placeOrder() {
        viewModelScope.launch {
            val items = cartLiveData.value?.items

            if (items.isNullOrEmpty()) return@launch

            val storeId = SessionManager.storeTemp?.generalInfo?.storeId ?: return@launch

            val token = sharedPreferencesDataSource.guestTokenFlow.first()

            val shipping = cartLiveData.value?.shipping?.shippingType?.type
            val address = cartLiveData.value?.shipping?.shippingAddressId
            val paySystem = cartLiveData.value?.paySystemId
            val contactPhone = cartLiveData.value?.contactPhone
            val deliveryTime = cartLiveData.value?.deliveryTimeId
            val cardId = cartLiveData.value?.payment?.params?.firstOrNull()?.cardId
            val comment = cartLiveData.value?.comment

            val finalComment = comment.takeUnless { it.isNullOrEmpty() } ?: cartRequest.comment

            // These are the same preconditions as in fetchPaymentLink. When they fail, no request
            // is made and the button stops loading.
            if (shipping != null && address != null && paySystem != null && contactPhone != null && contactPhone.isNotBlank()) {

                val postOrderRequest = PostOrderRequest(
                    storeId = storeId,
                    shippingType = shipping,
                    deliveryTimeId = deliveryTime ?: "",
                    shippingAddressId = address,
                    paySystemId = paySystem,
                    comment = finalComment ?: "",
                    contactPhone = contactPhone,
                    cardId = cardId
                )

                val orderCreationResponse = ordersRepository.postOrder(
                    orderRequest = postOrderRequest,
                    guestToken = token
                )

                if (orderCreationResponse.status == Status.SUCCESS) {

                    // A success without data ends the call with no event.
                    val data = orderCreationResponse.data ?: return@launch

                    val cartModel = data.cart

                    if (cartModel.error.isEmpty()) {

                        // Pending offers are dropped so they are not sent again after the order
                        // exists.
                        clearOffers()

                        mutableEventFlow.emit(Event.MoveToOrderDetails(data.order.orderId))

                    } else {

                        when {

                            // A pay-system error takes priority over a fatal one. The returned
                            // cart is stored so getPaySystemError can show its message.
                            cartModel.getError("paySystem")!=null -> {
                                cartLiveData.value = cartModel
                                mutableEventFlow.emit(Event.PaySystemError)
                            }

                            cartModel.hasFatal() -> {
                                cartLiveData.value = cartModel
                                // hasFatal is checked first, so getError is expected to find an
                                // error here.
                                mutableEventFlow.emit(Event.ShowCartError(cartModel.getError()!!))
                            }

                        }
                    }
                } else if (orderCreationResponse.status == Status.ERROR) {

                    // A 422 with a message shows it and stops the loader. Without a message it
                    // emits nothing. Other errors only stop the loader.
                    if (orderCreationResponse.code == 422) {

                        orderCreationResponse.message?.let { error ->

                            mutableEventFlow.emit(Event.ShowError(error))

                            mutableEventFlow.emit(Event.ButtonLoadingDone(false))
                        }
                    } else {

                        mutableEventFlow.emit(Event.ButtonLoadingDone(false))
                    }

                }
            } else {
                mutableEventFlow.emit(Event.ButtonLoadingDone(false))
            }
        }
    }

    // Recalculates subtotal and cashback locally while the server update is pending
    fun updateLocalSubtotal(order: ProductResponse, quantitySign: Int) {
        // Runs off the main thread and starts from the current flow values, not from the cart.
        // Cashback moves by cashbackCart / quantityOrder, and subtotal by price × quantityStep.
        // With price 2.5, step 2 and subtotal 10, one increase gives 15. With cashbackCart 3 and
        // quantityOrder 2, cashback rises by 1.5.
        viewModelScope.launch(Dispatchers.Default) {
            val formattedSubtotal = cartLiveData.value?.subtotalFormated
            // The currency is the last space-separated token, so "12.50 USD" gives "USD". With no
            // cart it is null and left out.
            val currency = formattedSubtotal?.split(" ")?.lastOrNull()

            // Going through the float's string form keeps the decimal sums exact, so 0.1 + 0.2
            // gives 0.3.
            var subtotal = BigDecimal(subtotalFlow.value.toString())
            var cashbackValue = BigDecimal(cashbackFlow.value.toString())

            val itemsCashback = order.cashbackCart / order.quantityOrder
            val price = BigDecimal(order.price.toString()).multiply(BigDecimal(order.quantityStep.toString()))

            // A negative sign subtracts. Zero or positive adds.
            if (quantitySign < 0) {
                // Items without cashback leave the cashback total untouched.
                if (itemsCashback != 0.0) {
                    cashbackValue = cashbackValue.subtract(BigDecimal(itemsCashback.toString()))
                }

                subtotal = subtotal.subtract(price)
            } else {
                if (itemsCashback != 0.0) {
                    cashbackValue = cashbackValue.add(BigDecimal(itemsCashback.toString()))
                }

                subtotal = subtotal.add(price)
            }
            subtotalFlow.emit(subtotal.toFloat())
            cashbackFlow.emit(cashbackValue.toFloat())

            // LiveData values are set on the main thread, so the text pair is posted back there.
            withContext(Dispatchers.Main) {
                // trim drops the trailing space when there is no currency.
                _messageLiveData.value = Pair(
                    "$subtotal ${currency ?: ""}".trim(),
                    "$cashbackValue ${currency ?: ""}".trim()
                )
            }
        }
    }

    /**
     * Only the pending local offers are dropped; the server cart is untouched.
     */
    fun clearOffers() {
        selectedOffers.clear()
    }

    /**
     * CartCleared is emitted on success even when no cart comes back. Pending local offers are not
     * cleared here.
     */
    fun clearCart() {
        viewModelScope.launch {

            val storeId = SessionManager.storeTemp?.generalInfo?.storeId ?: return@launch

            val token = sharedPreferencesDataSource.guestTokenFlow.first()

            mutableEventFlow.emit(Event.Refreshing)

            val cartResponse = cartRepository.deleteCart(storeId, token)

            when (cartResponse.status) {

                Status.SUCCESS -> {
                    cartResponse.data?.let {
                        cartLiveData.value = it
                        calculateItemCount()
                    }
                    mutableEventFlow.emit(Event.CartCleared)
                }

                Status.ERROR -> {
                    mutableEventFlow.emit(Event.ShowError("Failed to clear cart"))
                }

                else -> {}
            }
        }
    }

    /**
     * Drops the pending entry and sends quantity 0 at once, bypassing the debounce and
     * cartRequest. The count is taken before the local removal, then again when the response
     * arrives.
     */
    fun removeFromCart(offerId: String) {
        calculateItemCount()
        val offer = selectedOffers.find { it.offerId == offerId }

        if (offer != null) {
            selectedOffers.remove(offer)
        }

        viewModelScope.launch {

            mutableState.value = State.Loading

            val token = sharedPreferencesDataSource.guestTokenFlow.first()

            // A quantity of 0 asks the server to remove the offer.
            val rmItem = CartOffer(offerId, emptyList(), quantity = 0.0)

            val cartRequest = CartRequest(items = listOf(rmItem))

            val storeTemp = SessionManager.storeTemp ?: return@launch

            val cartResponse = cartRepository.updateCart(
                cartRequest = cartRequest,
                storeId = storeTemp.generalInfo.storeId,
                guestToken = token
            )

            cartResponse.data?.let { cart ->
                subtotalFlow.emit(cart.subtotal)
                cashbackFlow.emit(cart.cashbackTotal)
                cartLiveData.value = cart
                cart.setErrorForItems()
                calculateItemCount()
            } ?: run {
                mutableState.value = State.Idle
                return@launch
            }

            mutableState.value = State.Idle
        }
    }

    /**
     * Sent at once, with no state change and no loader.
     */
    fun updateOfferComment(offerId: String, comment: String) {
        updateCartWithoutLoader(
            CartRequest(
                items = listOf(
                    CartOffer(
                        offerId = offerId,
                        comment = comment
                    )
                )
            )
        )
    }

    /**
     * Sent at once, with the Loading state shown during the request.
     */
    fun updateQuantity(offerId: String, quantity: Double) {
        updateCart(
            CartRequest(
                items = listOf(
                    CartOffer(offerId, emptyList(), quantity)
                )
            )
        )
    }

    /**
     * Only the selected pay system gets the server's message. Any other system, or a cart without
     * that error, gets "".
     */
    fun getPaySystemError(paySystemId: String): String {

        // The selected id may be a card id, so a card's id is what matches here.
        val isPaymentSelected = getSelectedPaySystemId() == paySystemId

        return if (isPaymentSelected) cartModelLiveData.value
            ?.getError("paySystem")?.message ?: ""
        else ""
    }

    /**
     * Makes hasServerError true and allows loadCartAfterDelay to fetch again.
     */
    fun resetCartState() {
        cartLiveData.value = null
        _itemCountLiveData.value = null
    }

    /**
     * Returns true when a flush of waiting offers has started. Unlike loadCart, it checks only
     * offers, not the pending request. The cart is cleared first, so nothing shows until the
     * response arrives.
     */
    fun submitPendingCart() : Boolean {
        return if (updateJob?.isActive == true && selectedOffers.isNotEmpty()) {
            resetCartState()
            cancelUpdateJob()

            updateCartOnServer(selectedOffers.toSet())
            true
        } else
            false
    }

    /**
     * The state is set in a coroutine, so it changes after this call returns. The address goes out
     * with the next debounced upload.
     */
    fun setDeliveryAddress(address: DeliveryAddress) {
        cartRequest.shippingAddressId = address.addressId
        cartRequest.shippingType = ShippingType.DELIVERY_TO_ADDRESS.type

        viewModelScope.launch {

            mutableState.value = State.AddressSelected
        }

        restartCartUpdateJob()
    }

    /**
     * The pickup point id is stored in the same shippingAddressId field a delivery address uses.
     */
    fun setPickupOption(option: PickupOption) {
        cartRequest.shippingAddressId = option.pickupId
        cartRequest.shippingType = ShippingType.PICKUP.type

        viewModelScope.launch {

            mutableState.value = State.AddressSelected
        }

        restartCartUpdateJob()
    }

    /**
     * This bypasses restartCartUpdateJob, so it bumps the edit counter itself before starting an
     * upload with no delay.
     */
    fun setDeliveryTime(deliveryTimeId: String) {
        cartRequest.deliveryTimeId = deliveryTimeId
        cartRequestEdits++
        viewModelScope.launch {

            mutableState.value = State.DeliveryTimeSelected
        }
        updateJob?.cancel()
        startCartUpdateWithoutDelayJob()
    }

    /**
     * A card id wins over the pay-system id. A card "c1" under system "s1" returns "c1".
     */
    fun getSelectedPaySystemId(): String? {
        return cartLiveData.value?.payment?.params?.firstOrNull()?.cardId
            ?: cartLiveData.value?.payment?.paySystemId
    }

    /**
     * The comment goes out with the next debounced upload.
     */
    fun setComment(comment: String) {
        cartRequest.comment = comment
        restartCartUpdateJob()
    }

    /**
     * A card sends its parent as the pay system, plus the card id. Any other type sends only its
     * own id as the pay system.
     */
    fun setPaymentType(type: PaymentTypeModel) {
        viewModelScope.launch {

            // Starts the button loader while the choice waits for upload.
            mutableEventFlow.emit(Event.ButtonLoadingDone(true))
        }
        if (type.isCard) {

            cartRequest.paySystemId = type.parentId
            cartRequest.cardId = type.id

        } else {
            cartRequest.paySystemId = type.id

        }
        restartCartUpdateJob()
    }

    /**
     * The geo point goes out with the next debounced upload.
     */
    fun setGeoPoint(geoPoint: String) {
        cartRequest.geoPoint = geoPoint
        restartCartUpdateJob()
    }

    /**
     * Updates the shown cart at once, and the server gets the phone with the next upload.
     */
    fun setContactPhone(phone: String) {
        cartRequest.contactPhone = phone
        applyContactPhoneError(phone)
        restartCartUpdateJob()
    }

    // Drops the missing-phone error once a phone has been entered
    private fun applyContactPhoneError(phone: String) {
        // Acts only when the server cart has no phone yet. With phone "" and a "contactPhone"
        // error, the error is dropped and the typed phone is shown.
        val contactPhone = cartLiveData.value?.contactPhone

        if (contactPhone.isNullOrEmpty()) {
            val errors = cartLiveData.value?.error?.toMutableList()
            val contactError = errors?.firstOrNull { it.code == "contactPhone" }

            if (contactError != null)
                errors?.remove(contactError)

            // When no cart is loaded, copy is not called and the value stays null.
            cartLiveData.value = cartLiveData.value?.copy(
                contactPhone = phone,
                error = errors?.toList() ?: emptyList()
            )

        }
    }

    /**
     * Sends the given request, not the pending one, and leaves the subtotal and cashback flows as
     * they are.
     */
    private fun updateCart(cartRequest: CartRequest) {
        viewModelScope.launch {
            val token = sharedPreferencesDataSource.guestTokenFlow.first()
            val storeTemp = SessionManager.storeTemp ?: return@launch

            mutableState.value = State.Loading

            val cartResponse =
                cartRepository.updateCart(cartRequest,
                    storeId = storeTemp.generalInfo.storeId,
                    guestToken = token)
            cartResponse.data?.let {
                cartLiveData.value = it
                it.setErrorForItems()
                calculateItemCount()
            }
            mutableState.value = State.Idle
        }
    }

    /**
     * Works like updateCart, but the state never changes, so no loader shows.
     */
    private fun updateCartWithoutLoader(cartRequest: CartRequest) {
        viewModelScope.launch {
            val token = sharedPreferencesDataSource.guestTokenFlow.first()

            val storeTemp = SessionManager.storeTemp ?: return@launch

            val cartResponse =
                cartRepository.updateCart(cartRequest,
                    storeId = storeTemp.generalInfo.storeId,
                    guestToken = token)
            cartResponse.data?.let {
                cartLiveData.value = it
                it.setErrorForItems()
                calculateItemCount()
            }
        }
    }

    /**
     * With standardQuantity 0, the product's own quantity is sent. Otherwise standardQuantity is
     * sent as weight. Either way the offer goes through the normal debounce.
     */
    fun addToCart(product: RecommendedProduct, standardQuantity: Double, onItemUpdated: ((ProductResponse)->Unit)?) {
        val cartOffer: CartOffer = if (standardQuantity == 0.0) {
            CartOffer(product.offerIdForInstantBuy, emptyList(),
            quantity = product.quantity, productId = product.productId, onUpdated = onItemUpdated)
        } else {
            CartOffer(product.offerIdForInstantBuy, emptyList(),
                weight = standardQuantity, productId = product.productId, onUpdated = onItemUpdated)
        }

        addOffer(cartOffer)
    }

    /**
     * A pending offer for the product with a nonzero quantity makes it true. The offer may be any
     * of the product's offers, and a null quantity counts as 0. Otherwise the server cart decides,
     * and the result is null when no cart is loaded.
     */
    fun isProductSelected(product: RecommendedProduct): Boolean? {
        val localAdd = selectedOffers.firstOrNull { offer ->
            offer.productId == product.productId && (offer.quantity ?: 0.0) != 0.0
        }

        return if (localAdd == null) {
            hasProductInCart(product)
        } else {
            true
        } ?: hasProductInCart(product)
    }

    /**
     * Copies the fetched systems onto the session store and the LiveData. The store is written
     * back even when the fetch returned nothing.
     */
    fun loadCards() {
        viewModelScope.launch {

            val store = SessionManager.storeTemp ?: return@launch

            val cards =
                storeRepository.getPaymentSystems(storeId = store.generalInfo.storeId).data

            cards?.let { paymentSystems ->

                store.paymentSystems = paymentSystems

                _paymentSystemsLiveData.value = paymentSystems
            }

            SessionManager.storeTemp = store
        }
    }

    /**
     * Falls back to default Settings, so ignoreShimmer turns true even without a store.
     */
    fun loadStoreModel() {
        viewModelScope.launch {

            val store = SessionManager.storeTemp

            store?.let {
                settingsLiveData.value = it.settings
            } ?: run {
                settingsLiveData.value = Settings()
            }
        }
    }

    /**
     * loadCart and loadCards each launch their own coroutine, so completion runs before the new
     * cart and cards arrive.
     */
    fun removeCard(cardId: String, completion: () -> Unit) {
        viewModelScope.launch {

            val store = SessionManager.storeTemp ?: return@launch

            mutableEventFlow.emit(Event.ButtonLoadingDone(true))

            val removeTokenResponse = userRepository.removeCardForAccount(
                storeTemp = store.generalInfo.storeId, cardId = cardId).data

            if (removeTokenResponse == null) {

                // Shows the same text that addNewCard uses for a missing response.
                mutableEventFlow.emit(Event.ShowError("Failed to obtain url"))
            } else if (removeTokenResponse.result) {

                loadCart()
                loadCards()
                completion.invoke()
            } else {

                mutableEventFlow.emit(Event.ShowError(removeTokenResponse.message))
            }
            mutableEventFlow.emit(Event.ButtonLoadingDone(false))
        }
    }

    /**
     * Lets the screen release the guard after the card web view returns.
     */
    fun setAddingCard(value: Boolean) {
        addingCard = value
    }

    /**
     * Returns null when no cart is loaded. A server item counts unless a pending entry for its
     * offer has quantity 0. Server items A (product P) and B (product Q), with A pending at 0,
     * give false for P.
     */
    private fun hasProductInCart(product: RecommendedProduct): Boolean? {
        val items = cartLiveData.value?.items ?: return null

        val inCart = items.filter { item ->
            item.productId == product.productId &&
                    selectedOffers.firstOrNull { offer -> offer.offerId == item.offerId }
                        ?.quantity != 0.0
        }

        return inCart.isNotEmpty()
    }
}
