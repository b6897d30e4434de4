package com.dev.pimmer.core

import android.util.Log
import api.AnalyticsService
import api.apiCall
import com.dev.pimmer.models.GuestToken
import app.session.SessionManager
import com.dev.pimmer.repository.SharedPreferencesDataSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * AnalyticsManager is responsible for sending analytics events to a backend server.
 *
 * It handles:
 * - Guest token management
 * - Event posting
 */
object AnalyticsManager {

    /** Coroutine scope tied to the application lifecycle */
    private val applicationScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Lazy initialization of the AnalyticsService API */
    private val analyticsApi: AnalyticsService by lazy {
        SessionManager.provideApiService.create(AnalyticsService::class.java)
    }

    /** Stores the guest token, ensuring thread safety */
    @Volatile
    private var guestToken: String? = null

    /** Mutex guarding the creation of tokenDeferred */
    private val tokenMutex = Mutex()

    /** Deferred object for managing token retrieval */
    private var tokenDeferred: CompletableDeferred<String>? = null

    /**
     * Ensures that a valid guest token is available.
     *
     * If the token is already cached, it is returned immediately.
     * Otherwise, it is fetched asynchronously.
     *
     * @return A valid guest token.
     * @throws Exception If there is an issue fetching the token.
     */
    suspend fun ensureGuestToken(): String {
        // Fast path without the lock. @Volatile makes a token written by the fetch coroutine
        // visible here.
        if (!guestToken.isNullOrEmpty()) return guestToken!!
        return getGuestToken()
    }

    /**
     * Retrieves or waits for a valid guest token.
     *
     * The stored token is read first; if none is stored, a new one is fetched
     * and saved. All concurrent requests wait for the same result.
     *
     * @return A valid guest token.
     * @throws Exception If there is an issue with fetching or storing the token.
     */
    private suspend fun getGuestToken(): String {
        return tokenMutex.withLock {
            if (tokenDeferred == null) {
                tokenDeferred = CompletableDeferred()

                // The fetch runs in applicationScope rather than the caller's coroutine, so
                // cancelling a waiting caller does not cancel the fetch shared by the others.
                applicationScope.launch {
                    try {
                        guestToken = SharedPreferencesDataSource(SessionManager.application)
                            .guestTokenFlow
                            .first()

                        // The network is asked only when nothing, or an empty string, is stored. A
                        // stored token is reused across launches.
                        if (guestToken.isNullOrEmpty()) {
                            val response = apiCall<GuestToken> { AnalyticsService.DefaultImpls.`getGuestToken$default`(analyticsApi, null, null, null, null, it, 15, null) }
                            guestToken = response.guestToken
                            SharedPreferencesDataSource(SessionManager.application)
                                .setGoogleKeys(response)
                            SharedPreferencesDataSource(SessionManager.application)
                                .setGuestToken(response.guestToken)
                        }
                        // If the response carries no token, this throws. The catch below then
                        // completes the deferred exceptionally, so waiters fail instead of
                        // hanging.
                        tokenDeferred?.complete(guestToken!!)
                    } catch (e: Exception) {
                        Log.e("AnalyticsManager", "Error retrieving guest token", e)
                        val failed = tokenDeferred
                        tokenDeferred = null
                        failed?.completeExceptionally(e)
                    }
                }
            }
            // The await runs while the mutex is held, so concurrent callers queue on the lock. The
            // launched fetch never takes the mutex, so it can still finish. After a success,
            // tokenDeferred is kept, so every later call awaits this same deferred; a failure
            // clears it so the next call fetches again.
            tokenDeferred!!.await() // Wait for the shared deferred completion
        }
    }

    private fun postEvent(event: AnalyticsEvent) {
        applicationScope.launch {
            try {
                // The returned token is not used. If it cannot be obtained, the exception skips
                // the post and the event is only logged.
                ensureGuestToken()
                apiCall<Unit> { AnalyticsService.DefaultImpls.`postEvent$default`(analyticsApi, event.key, null, null, null, it, 14, null) }
            } catch (e: Exception) {
                Log.e("AnalyticsManager", "Error posting analytics event: ${event.key}", e)
            }
        }
    }

    fun postAppInstall() {
        postEvent(event = AnalyticsEvent.APP_INSTALLED)
    }

    /**
     * Posts an analytics event with additional property info as map to the backend server.
     *
     * @param eventKey The event name/key.
     * @param data The event data key value pairs.
     */
    fun postEvent(eventKey: AnalyticsEvent, data: Map<String, String>) {
        applicationScope.launch {
            try {
                ensureGuestToken()
                apiCall<Unit> { AnalyticsService.DefaultImpls.`postEventWithParams$default`(analyticsApi, eventKey.key, data, null, null, null, it, 28, null) }
            } catch (e: Exception) {
                Log.e("AnalyticsManager", "Error posting analytics event: ${eventKey.key}", e)
            }
        }
    }

    fun postDeeplinkVisited(deeplink: String){
        postEvent(eventKey = AnalyticsEvent.DEEPLINK_VISITED, mapOf(
           "deeplinkUrl" to deeplink
        ))
    }

    fun postWebVisited(url: String) {
        applicationScope.launch {
            try {
                ensureGuestToken()

                if (guestToken != null) {
                    apiCall<Unit> { AnalyticsService.DefaultImpls.`postEventWithParams$default`(
                        analyticsApi, AnalyticsEvent.WEB_VISITED.key, mapOf("url" to url), null, null, null, it, 28, null
                    ) }
                }
            } catch (e: Exception) {
                Log.e("AnalyticsManager", "Error posting analytics event: ${AnalyticsEvent.WEB_VISITED.key}", e)
            }
        }
    }

    fun postStoreEvent(storeId: String, eventKey: AnalyticsEvent) {
        applicationScope.launch {
            try {
                ensureGuestToken()
                apiCall<Unit> { AnalyticsService.DefaultImpls.`postStoreEvent$default`(
                    analyticsApi, storeId, eventKey.key, null, null, null, it, 28, null
                ) }
            } catch (e: Exception) {
                Log.e("AnalyticsManager", "Error posting analytics event: ${eventKey.key}", e)
            }
        }
    }
}
