/*
 * Resolves and caches a store for a given id or code, logs the user in and tracks a favorite count
 * on the session's shared store. Calling persistStoreData sets firstInitTrigger, which starts the
 * storeLiveData pipeline. That pipeline runs loginProcess, then takes the store from
 * SessionManager.storeTemp or the repository and saves it to preferences and the session.
 * loginProcess makes sure a guest token exists before it logs in with PimConfig.authProvider.
 * Favorite changes edit the catalog count of the session store, and removeFavorite records the
 * product so that a matching addFavorite clears it.
 */
package com.dev.pimmer.ui

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import livedata.SingleLiveEvent
import com.dev.pimmer.PimAuthData
import com.dev.pimmer.PimConfig
import com.dev.pimmer.core.AnalyticsEvent
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.models.AuthModel
import com.dev.pimmer.models.GuestToken
import com.dev.pimmer.models.LastView
import com.dev.pimmer.models.ProductPreviewBitmap
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.StoreRepository
import com.dev.pimmer.repository.UserRepository
import resource.Resource
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.session.SessionManager

class MainViewModel (
    private val storeRepository: StoreRepository,
    private val userRepository: UserRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
): ViewModel() {

    sealed class Event {
        object Refresh: Event()
    }

    /**
     * Set by removeFavorite and cleared by addFavorite only when the same product is added back.
     */
    private var pendingProduct: String? = null

    val selectedProduct: String? get() = pendingProduct

    /**
     * CONFLATED keeps only the newest event, so Refresh events sent before anyone collects
     * collapse into one.
     */
    private val eventChannel = Channel<MainViewModel.Event>(Channel.CONFLATED)
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Defaults to 1 and is replaced from preferences each time a store load finishes.
     */
    private var currentUserAge = 1

    val userAge: Int get() = currentUserAge

    private val lastViewSource = SingleLiveEvent<LastView>()

    /**
     * Each call to loadLastView fires lastViewSource, and switchMap swaps in a new inner liveData,
     * so every call emits a fresh loading state followed by the repository result.
     */
    val lastViewLiveData: LiveData<Resource<LastView>> =
        lastViewSource.switchMap {
            liveData {
                emit(Resource.loading(null))

                val res = storeRepository.getLastUrl()
                emit(res)
            }
        }

    private val firstInitTrigger = MutableLiveData<String>()
    /**
     * Login runs before any store handling, so even a blank id waits for loginProcess. A blank id
     * yields success with a null store.
     */
    val storeLiveData: LiveData<Resource<StoreModel>> = firstInitTrigger.switchMap { storeId ->
        liveData {
            emit(Resource.loading(null))

            loginProcess()

            if (storeId?.isBlank() == true) {
                emit(Resource.success(null))
                return@liveData
            }

            storeId?.let{id->
                var store = SessionManager.storeTemp
                // A cached store matches on either storeId or storeCode. For example, id "main"
                // matches a session store whose storeCode is "main", and no repository call is
                // made.
                val isCached = store?.let { s -> s.generalInfo.storeId == id || s.generalInfo.storeCode == id } == true

                if(!isCached){
                    emit(Resource.loading(null))
                    // Store ids are UUIDs; anything else is looked up as a store code
                    val pattern = """[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"""
                    val regex = Regex(pattern)

                    // The pattern allows lowercase hex only, so an uppercase UUID fails the match
                    // and is looked up as a store code.
                    val isUuid = regex.matches(id)

                    val fetched = if(isUuid) storeRepository.getStoreById(id).data else storeRepository.getStoreByCode(id).data
                    // When the lookup returns no data, preferences stay unchanged and no store is
                    // kept or shown.
                    store = fetched
                    fetched?.let {
                        sharedPreferencesDataSource.setStoreId(it.generalInfo.storeId)
                        sharedPreferencesDataSource.setStore(it)
                    }
                }

                // This runs even when the fetch returned nothing, in which case the session store
                // becomes null.
                SessionManager.storeTemp = store

                if(SessionManager.isLoggedIn)
                    // The channel keeps the latest event for whoever collects eventFlow later, so
                    // the store is emitted without waiting for a collector.
                    eventChannel.send(Event.Refresh)

                // Only the first value of the preferences flow is read. A missing value or a
                // non-number such as "abc" becomes age 1.
                val userAge = sharedPreferencesDataSource.userAge.firstOrNull()
                setUserAge(userAge =  userAge?.toIntOrNull() ?: 1)
                emit(Resource.success(store))
            }
        }
    }

    /**
     * Filled once by the init coroutine; guestTokenLiveData exposes it read-only.
     */
    private val guestTokenTrigger = MutableLiveData<String>()

    val guestTokenLiveData: LiveData<String> get() = guestTokenTrigger

    init {
        // Waits for the first non-blank guest token in preferences, which may be one saved later
        // by loginProcess, posts it once, and then ends.
        viewModelScope.launch {
            sharedPreferencesDataSource.guestTokenFlow
                .filter { it.isNotBlank() }
                .first()
                .also {
                    guestTokenTrigger.postValue(it)
                }
        }
    }

    fun persistStoreData(storeData: String, force: Boolean = false) {
        // The value stays null until the pipeline has an observer and emits, so without force a
        // call after loading is ignored. Setting the trigger again, even to the same id, builds a
        // new inner liveData and reruns both login and lookup.
        if (storeLiveData.value == null || force) {
            firstInitTrigger.value = storeData
        }
    }

    /**
     * This coroutine runs independently, so loginProcess does not wait for these writes.
     */
    private fun saveGuestToken(gciModel: GuestToken) {
        viewModelScope.launch {
            sharedPreferencesDataSource.setGoogleKeys(gciModel)
            sharedPreferencesDataSource.setGuestToken(gciModel.guestToken)
        }
    }

    fun setUserAge(userAge: Int) {
        this.currentUserAge = userAge
    }

    fun addFavorite(product: String) {
        // Clears the pending product only when it equals the one being added; a different product
        // leaves it in place.
        pendingProduct.takeIf {
            it == product
        }?.also {
            pendingProduct = null
        }

        // Adds one to the catalog favorite count of the shared session store. The also assigns the
        // same object back, and a null store stays null.
        SessionManager.storeTemp?.apply {
            catalog?.favPlus(1)

        }.also { SessionManager.storeTemp = it }
    }

    fun checkAccessToken() {
        viewModelScope.launch {
            PimConfig.checkAccessToken()
        }
    }

    fun clearPreviewBitmap() {
        viewModelScope.launch {
            sharedPreferencesDataSource.setProductPreviewBitmap(ProductPreviewBitmap())
        }
    }

    fun clearStoreCache() {
        viewModelScope.launch {
            sharedPreferencesDataSource.clearStoreCache()
        }
    }

    fun forceLogin(onCompletion: () -> Unit) {
        viewModelScope.launch {
            loginProcess()
            onCompletion()
        }
    }

    private suspend fun fetchGuestToken(): GuestToken? =
        sharedPreferencesDataSource.gciModelFlow.first()

    /**
     * Reuses the stored guest token if it is non-blank; otherwise it requests one and saves it.
     * Login happens only when both PimConfig.authProvider and a token exist, and a failed login
     * leaves the saved token and user unchanged. checkAccessToken runs in every case.
     */
    private suspend fun loginProcess() {
        var guestTokenModel = fetchGuestToken()

        if (guestTokenModel?.guestToken.isNullOrBlank()) {
            val guestTokenRes = userRepository.getGuestToken().data

            guestTokenRes?.also {
                guestTokenModel = it
                saveGuestToken(gciModel = it)
                sharedPreferencesDataSource.setGuestToken(it.guestToken)
            }

        }

        PimConfig.authProvider?.let { authData ->

            guestTokenModel?.guestToken?.let { token ->

                val authModel = AuthModel(
                    authProvider = authData.authProvider,
                    authToken = authData.authToken,
                    deviceId = UUID.randomUUID().toString()
                )

                userRepository.login(guestToken =  token, authModel).data?.apply {
                    sharedPreferencesDataSource.setToken(accessToken)
                    sharedPreferencesDataSource.saveUser(user)
                }
            }

        }
        PimConfig.checkAccessToken()
    }

    fun isFavorite(): Boolean {

        val store = SessionManager.storeTemp

        val catalog = store?.catalog

        // True for any non-zero count, including a negative one left by more removals than
        // additions.
        return (catalog?.favorite ?: 0) != 0
    }

    /**
     * This only fires the event; the loading happens in lastViewLiveData once it is observed.
     */
    fun loadLastView() = viewModelScope.launch {
        lastViewSource.call()
    }

    /**
     * Posts only when both the LOG_EVENT and deeplink URL extras are present and the key maps to a
     * known AnalyticsEvent.
     */
    fun trackDeeplinkEvent(intent: Intent) {
        intent.getStringExtra("LOG_EVENT")?.also {
            intent.getStringExtra(PimStoreActivity.DEEPLINK_URL)?.also { url ->
                AnalyticsEvent.findByKey(it)?.also { event ->
                    AnalyticsManager.postEvent(event, mapOf("deeplinkUrl" to url))
                }
            }

        }
    }

    /**
     * Unlike loginProcess, this does nothing without a stored guest token, sets
     * SessionManager.isLoggedIn on success and does not call checkAccessToken.
     */
    fun loginWithAuthProvider(authProvider: PimAuthData) {
        viewModelScope.launch {

            fetchGuestToken()?.guestToken?.let { token ->

                val authModel = AuthModel(
                    authProvider = authProvider.authProvider,
                    authToken = authProvider.authToken,
                    deviceId = UUID.randomUUID().toString()
                )

                val res = userRepository.login(guestToken = token, authModel)

                res.data?.apply {
                    SessionManager.isLoggedIn = true
                    sharedPreferencesDataSource.setToken(accessToken)
                    sharedPreferencesDataSource.saveUser(user)
                }
            }
        }
    }

    companion object {

    }

    /**
     * Subtracts one from the shared count and records the product so that a later addFavorite for
     * it clears the record.
     */
    fun removeFavorite(product: String) {

        SessionManager.storeTemp?.apply {
            catalog?.favPlus(-1)
        }.also {
            SessionManager.storeTemp = it
        }

        pendingProduct = product

    }

}
