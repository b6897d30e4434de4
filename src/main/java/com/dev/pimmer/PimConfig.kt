package com.dev.pimmer

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentResolver
import android.provider.Settings

import api.RequestDefaults
import device.DeviceUtils
import app.registry.ServiceRegistry
import app.session.SessionManager

import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.interaction.HostInterface
import com.dev.pimmer.interaction.LangChangeInterface
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.UsersLocationData
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.ui.dialogs.signin.SignInDialogViewModel

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Configuration object for the SDK.
 *
 * This object contains various configuration settings and methods to manage
 * session, authentication, and analytics for the app.
 */
object PimConfig {

    // Private properties to store app configuration data
    private var AUTH_PROVIDER: PimAuthData? = null  // Holds authentication provider data
    private var INITIAL_LANG_FROM_CONFIG: Boolean = false  // Flag for initial language setting
    private var SHOW_DELETE: Boolean = false
    private var SHOW_LANG_OPTIONS: Boolean = false
    private var SHOW_LOGOUT: Boolean = false
    private var SHOW_SHARE: Boolean = false
    private var SERVICE_TOKEN = ""
    private var BUNDLE_ID = ""
    private var DEFAULT_URL = ""
    private var DEFAULT_ID = ""
    private var SHOW_FAV_BUTTON: Boolean = true
    private var PWRDBYPIM: Boolean = true
    private var URL_OF_TAB_FOR_INSTANT_APP: String = ""
    private var PRIVACY_URL: String = ""
    private var TERMS_URL: String = ""
    private var APPLEREDIRECTURI: String = "https://auth.example/oauth/android_apple_callback"
    private var APPLECLIENTID: String = "YOUR_APPLE_CLIENT_ID"
    private var MAP_CENTER: String = "43.2565,76.9285"
    private var USE_YANDEX_MAP: Boolean = true
    private var USE_BOTTOM_BAR_TITLES: Boolean = true
    private var PHONE_MASK: String = "+# (###) ### ## ##"

    /**
     * Set authentication provider and trigger login in TempDataInterface (if available).
     *
     * @param auth Authentication provider data.
     */
    fun authWithProvider(auth: PimAuthData) {
        // The provider is stored even when no tempDataInterface is registered. Login starts only
        // if one is present at this moment.
        this.AUTH_PROVIDER = auth
        if (ServiceRegistry.getTempDataInterface() != null) {
            ServiceRegistry.getTempDataInterface()?.loginWithAuthProvider(auth)
        }
    }

    /**
     * Change the base URL for net work requests.
     *
     * @param baseUrl The new base URL to use.
     */
    fun changeBaseUrl(baseUrl: String) {
        SessionManager.baseUrl = baseUrl
    }

    /**
     * Both values are stored as given, without checks, and are returned unchanged by privacyUrl
     * and termsUrl.
     */
    fun changePrivacyAndTerms(privacy: String, terms: String) {
        this.PRIVACY_URL = privacy
        this.TERMS_URL = terms
    }

    /**
     * Check if the access token exists in shared preferences and mark the session
     * as logged in when it does.
     *
     * @return Boolean indicating if the access token is valid (true) or not (false).
     */
    suspend fun checkAccessToken(): Boolean {
        val prefs = SharedPreferencesDataSource(SessionManager.application)
        var token = prefs.tokenFlow.first()

        // Only a non-empty token marks the session as logged in. An empty token leaves the current
        // flag untouched instead of setting it to false.
        if (token != "") {
            SessionManager.isLoggedIn = true
        }

        // The result comes from this second read, not the one that set the logged-in flag. An
        // empty string means no token, the same marker logout() writes.
        token = prefs.tokenFlow.first()

        return token != ""
    }

    /**
     * This reflects the latest changeBaseUrl() or set(). Values passed to changeBaseUrl() directly
     * do not get the trailing "/" that set() adds.
     */
    val apiEndPoint: String get() = SessionManager.baseUrl

    val apiLang: String get() = RequestDefaults.apiLang

    val appleClientID: String get() = APPLECLIENTID

    val appleRedirectUri: String get() = APPLEREDIRECTURI

    /**
     * Retrieve the Authentication Provider as a PimAuthData object.
     *
     * @return The current Authentication Provider.
     */
    val authProvider: PimAuthData? get() = AUTH_PROVIDER

    val bundleId: String get() = BUNDLE_ID

    /**
     * Retrieve the guest token from shared preferences.
     *
     * @return The guest token as a string.
     */
    val guestToken: String get() = runBlocking {
        // runBlocking holds the calling thread until the flow emits once, so every read of this
        // property blocks. The set() call above is one such read.
        SharedPreferencesDataSource(SessionManager.application).guestTokenFlow.first()
    }

    val interfaceLang: String get() = RequestDefaults.interfaceLang

    val privacyUrl: String get() = PRIVACY_URL

    val serviceToken: String get() = SERVICE_TOKEN

    val shopUrl: String get() = DEFAULT_URL

    val storeId: String get() = DEFAULT_ID

    val tabURL: String get() = URL_OF_TAB_FOR_INSTANT_APP

    val termsUrl: String get() = TERMS_URL

    val versionApp: String get() = RequestDefaults.appVer

    fun hideFav() {
        SHOW_FAV_BUTTON = false
    }

    fun isAppleSignInAllowed(): Boolean {
        // Both values must be non-empty. Either one being "" turns Apple sign-in off, whatever the
        // other holds.
        return APPLEREDIRECTURI != "" && APPLECLIENTID != ""
    }

    fun isInitialLangFromConfig(): Boolean {
        return INITIAL_LANG_FROM_CONFIG
    }

    fun isLangChangeNeeded(): Boolean {
        return SHOW_LANG_OPTIONS
    }

    fun isPimmerLogoNeeded(): Boolean {
        return PWRDBYPIM
    }

    /**
     * Log the user out by clearing the stored token.
     */
    suspend fun logout() {
        val prefs = SharedPreferencesDataSource(SessionManager.application)
        // The token is cleared before the session flag drops, leaving storage in the "no token"
        // state that checkAccessToken() treats as logged out.
        prefs.setToken("")
        SessionManager.isLoggedIn = false
    }

    fun mapCenter(): UsersLocationData {
        // Expects exactly "latitude,longitude", for example "43.2565,76.9285" gives lat 43.2565
        // and lon 76.9285. A wrong number of parts or a non-numeric part falls through to the
        // fixed default below.
        val centerCoords = MAP_CENTER.split(",")
        if (centerCoords.size == 2) {
            val lat = centerCoords[0].toDoubleOrNull()
            val lon = centerCoords[1].toDoubleOrNull()

            if (lat != null && lon != null) {
                return UsersLocationData(lat, lon)
            }
        }
        return UsersLocationData(43.2565, 76.9285)
    }

    /**
     * Handle successful payment completion by notifying the SDK interaction.
     *
     * @param orderId Optional order ID associated with the payment.
     */
    fun paymentDone(orderId: String? = null) {
        SDKInteraction.paymentDone(orderId)
    }

    /**
     * Handle failed payment completion by notifying the SDK interaction.
     *
     * @param orderId Optional order ID associated with the failed payment.
     */
    fun paymentDoneWithError(orderId: String? = null) {
        SDKInteraction.paymentDoneWithError(orderId)
    }

    fun phoneMask(): String {
        return PHONE_MASK
    }

    /**
     * Save an access token to shared preferences.
     *
     * @param accessToken The access token to store.
     */
    fun putAccessToken(accessToken: String) {
        // Blocks the caller until setToken returns. It must run after SessionManager has an
        // application, as must every other preference access here.
        runBlocking {
            val prefsDataSource = SharedPreferencesDataSource(
                SessionManager.application
            )
            prefsDataSource.setToken(accessToken)
        }
    }

    /**
     * Configure the SDK with all necessary properties.
     *
     * @param contentResolver The content resolver for accessing device properties.
     * @param storeId ID of the store (default is a predefined value).
     * @param shopUrl URL of the shop (default is a predefined value).
     * @param serviceToken The service token required for API requests.
     * @param data Optional authentication provider data (default = null).
     * @param bundleID Bundle ID of the app.
     * @param appVersion The version of the app.
     * @param application The Application context.
     * @param pwrdByPim Flag indicating if the powered-by logo is shown (default = true).
     * @param showFavButton Flag to enable/disable favorite button (default = false).
     * @param showLogout Flag to enable/disable logout functionality (default = true).
     * @param showDelete Flag to enable/disable delete functionality (default = false).
     * @param showShare Flag to enable/disable share functionality (default = false).
     * @param tabLogoUrlForInstantApp URL for the tab logo used in instant apps.
     * @param appleClientId Apple client ID for Apple login (optional).
     * @param appleRedirectUri Apple redirect URI for Apple login (optional).
     * @param mapCenter Map center as "latitude,longitude" (optional).
     * @param useYandexMap Flag to use the Yandex map (default = true).
     * @param useBottomBarTitles Flag to show bottom bar titles (default = true).
     * @param baseUrl The base URL to override default.
     * @param phoneNumberMask Mask used for phone number input.
     */
    @SuppressLint("HardwareIds")
    fun set(
        contentResolver: ContentResolver,
        storeId: String = "YOUR_STORE_ID",
        shopUrl: String = "store.example",
        serviceToken: String,
        data: PimAuthData? = null,
        bundleID: String,
        appVersion: String,
        application: Application,
        pwrdByPim: Boolean = true,
        showFavButton: Boolean = false,
        showLogout: Boolean = true,
        showDelete: Boolean = false,
        showShare: Boolean = false,
        tabLogoUrlForInstantApp: String = "",
        appleClientId: String? = null,
        appleRedirectUri: String? = null,
        mapCenter: String? = null,
        useYandexMap: Boolean = true,
        useBottomBarTitles: Boolean = true,
        baseUrl: String,
        phoneNumberMask: String = "+# (###) ### ## ##"
    ) {
        // Assign provided store and service details to global variables
        DEFAULT_ID = storeId
        DEFAULT_URL = shopUrl
        SERVICE_TOKEN = serviceToken

        // Ensure the base URL ends with a "/"
        if (baseUrl.endsWith("/")) {
            changeBaseUrl(baseUrl)
        } else {
            changeBaseUrl(baseUrl + "/")
        }

        BUNDLE_ID = bundleID

        // Set request defaults using provided and device information
        RequestDefaults.setDeviceId(
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        )
        // RequestDefaults takes the tablet flag as the text "true" or "false", not as a Boolean.
        RequestDefaults.setIsTablet(if (DeviceUtils.isTablet(application)) "true" else "false")
        RequestDefaults.setAppVer(appVersion)

        // Configure the session manager with the application context
        SessionManager.initialize(application)

        // Assign optional features and settings
        PWRDBYPIM = pwrdByPim
        // set() defaults showFavButton to false although the field starts as true, so any set()
        // call resets it. Use hideFav() or setHasFavButton() after set() to change it.
        SHOW_FAV_BUTTON = showFavButton
        SHOW_LOGOUT = showLogout
        SHOW_DELETE = showDelete
        // This overwrites any provider stored by authWithProvider(), and null clears it. Unlike
        // authWithProvider(), it never starts a login.
        AUTH_PROVIDER = data
        SHOW_SHARE = showShare
        URL_OF_TAB_FOR_INSTANT_APP = tabLogoUrlForInstantApp

        // Assign Apple login and map settings if available
        if (appleClientId != null)
            APPLECLIENTID = appleClientId
        if (appleRedirectUri != null)
            APPLEREDIRECTURI = appleRedirectUri
        if (mapCenter != null)
            MAP_CENTER = mapCenter

        USE_YANDEX_MAP = useYandexMap
        USE_BOTTOM_BAR_TITLES = useBottomBarTitles
        PHONE_MASK = phoneNumberMask

        // Trigger app install analytics if no guest token is available
        if (guestToken == "") {
            AnalyticsManager.postAppInstall()
        }
    }

    /**
     * Set the API language.
     * @param lang The API language code.
     */
    fun setApiLang(lang: String) {
        RequestDefaults.setApiLang(lang)
    }

    /**
     * Set the application version.
     * @param VER The version of the app.
     */
    fun setAppVER(VER: String) {
        RequestDefaults.setAppVer(VER)
    }

    /**
     * Set the bundle ID for the app.
     * @param bundleID The bundle identifier.
     */
    fun setBundleId(bundleID: String) {
        BUNDLE_ID = bundleID
    }

    /**
     * Set the client ID for sign-in.
     * @param clientId The client ID.
     */
    fun setClientID(clientId: String) {
        SignInDialogViewModel.setClientId(clientId)
    }

    /**
     * Set the device ID for reporting in requests.
     * @param deviceId The unique device identifier.
     */
    fun setDeviceID(deviceId: String) {
        RequestDefaults.setDeviceId(deviceId)
    }

    /**
     * Enable the favorite button in the UI.
     */
    fun setHasFavButton() {
        SHOW_FAV_BUTTON = true
    }

    /**
     * Assign a host interface to interact with the SDK.
     * @param host The host interface delegate.
     */
    fun setHost(host: HostInterface) {
        SDKInteraction.hostDelegate = host
    }


    /**
     * Java-friendly variant of [set] that initializes the SDK with mandatory
     * parameters only and uses the defaults for the rest.
     *
     * @param contentResolver The content resolver for accessing device properties.
     * @param serviceToken The service token required for API requests.
     * @param baseUrl The base URL for net work requests.
     * @param bundleID Bundle ID of the app.
     * @param appVersion The version of the app.
     * @param application The Application context.
     */
    @SuppressLint("HardwareIds")
    fun setJava(
        contentResolver: ContentResolver,
        serviceToken: String,
        baseUrl: String,
        bundleID: String,
        appVersion: String,
        application: Application
    ) {
        set(
            contentResolver = contentResolver,
            serviceToken = serviceToken,
            bundleID = bundleID,
            appVersion = appVersion,
            application = application,
            baseUrl = baseUrl
        )
    }

    /**
     * Configure the language for the SDK's API.
     * @param key A LangCodes key defining the language.
     */
    fun setLang(key: LangCodes) {
        // This writes the same value as setApiLang(), so whichever of the two runs last wins.
        RequestDefaults.setApiLang(key.key)
    }

    /**
     * Assign a language change listener to the SDK.
     * @param langChangeInterface The language change interface delegate.
     */
    fun setLangChangeListener(langChangeInterface: LangChangeInterface) {
        SDKInteraction.langDelegate = langChangeInterface
    }

    /**
     * Configure the redirect URL for sign-in.
     * @param url The redirect URL.
     */
    fun setRedirectUrl(url: String) {
        SignInDialogViewModel.setRedirectUri(url)
    }

    /**
     * Set the client secret for sign-in.
     * @param secret The client secret.
     */
    fun setSecret(secret: String) {
        SignInDialogViewModel.setClientSecret(secret)
    }

    /**
     * Set the service token for API access.
     * @param token The service token.
     */
    fun setServiceToken(token: String) {
        SERVICE_TOKEN = token
    }

    /**
     * Set the shop URL used for SDK requests.
     * @param url The base URL of the shop.
     */
    fun setShopUrl(url: String) {
        DEFAULT_URL = url
    }

    /**
     * Set the store ID used for SDK requests.
     * @param storeId The unique identifier of the store.
     */
    fun setStoreId(storeId: String) {
        DEFAULT_ID = storeId
    }

    fun showDeleteButton(): Boolean {
        return SHOW_DELETE
    }

    fun showFavoriteButton(): Boolean {
        return SHOW_FAV_BUTTON
    }

    /**
     * This only switches the option on. Nothing in this object switches it off again.
     */
    fun showLangChangeOption() {
        SHOW_LANG_OPTIONS = true
    }

    fun showLogoutButton(): Boolean {
        return SHOW_LOGOUT
    }

    fun showShareButtons(): Boolean {
        return SHOW_SHARE
    }

    fun useBottomBarTitles(): Boolean {
        return USE_BOTTOM_BAR_TITLES
    }

    fun useYandexMap(): Boolean {
        return USE_YANDEX_MAP
    }

    /**
     * Validate if the SDK configuration is set correctly.
     *
     * @return Boolean indicating if the configuration is valid.
     */
    fun validateConfig(): Boolean {
        // This is true only when both the service token and the base URL contain non-whitespace
        // characters. A base URL set through set() always has at least "/", so for that path the
        // service token alone decides.
        return SERVICE_TOKEN.isNotEmpty() && SERVICE_TOKEN.isNotBlank() && SessionManager.baseUrl.isNotBlank() && SessionManager.baseUrl.isNotEmpty()
    }


}
