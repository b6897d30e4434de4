/*
 * Singleton that passes settings from Dart into PimConfig and serves as the SDK's language-change
 * listener, host and token delegate. configure reads each setting from the argument map and uses a
 * fixed default when a key is missing or has the wrong type. It then hands all the settings to
 * PimConfig in one set call. registerCallbacks installs this object on the SDK. Each callback then
 * sends a one-key map through LangStreamHandler, so Dart tells the events apart by their key.
 */
package flutter.pimsdk

import android.app.Application
import android.util.Log

import com.dev.pimmer.PimConfig
import com.dev.pimmer.interaction.HostInterface
import com.dev.pimmer.interaction.LangChangeInterface
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.interaction.TokenDelegate

object PimSdkManager : LangChangeInterface, HostInterface, TokenDelegate {
    private const val TAG = "FlutterPimSdkPlugin"

    fun configure(
        application: Application,
        settings: Map<String, Any>,
    ) {
        // Runs on every configure, so the language option is shown whatever the settings contain.
        PimConfig.showLangChangeOption()

        val contentResolver = application.contentResolver

        val storeId = settings["storeId"] as? String ?: ""
        val shopUrl = settings["shopUrl"] as? String ?: ""
        val serviceToken = settings["serviceToken"] as? String ?: ""
        // The key is "bundleID" with a capital ID; a map that uses "bundleId" leaves this value
        // empty.
        val bundleId = settings["bundleID"] as? String ?: ""
        val appVersion = settings["appVersion"] as? String ?: ""
        // Defaults differ by flag: delete, share and logo are off, while logout, bottom-bar titles
        // and maps are on when the key is absent or not a Boolean.
        val showDeleteButton = settings["showDeleteButton"] as? Boolean ?: false
        val showLogoutButton = settings["showLogoutButton"] as? Boolean ?: true
        val showShareButtons = settings["showShareButtons"] as? Boolean ?: false
        val showPimmerLogo = settings["showPimmerLogo"] as? Boolean ?: false
        val useBottomBarTitles = settings["useBottomBarTitles"] as? Boolean ?: true
        val useYandexMaps = settings["useYandexMaps"] as? Boolean ?: true
        val baseUrl = settings["baseUrl"] as? String ?: ""

        PimConfig.set(
            contentResolver = contentResolver,
            storeId = storeId,
            shopUrl = shopUrl,
            serviceToken = serviceToken,
            bundleID = bundleId,
            appVersion = appVersion,
            application = application,
            pwrdByPim = showPimmerLogo,
            showLogout = showLogoutButton,
            showDelete = showDeleteButton,
            showShare = showShareButtons,
            useBottomBarTitles = useBottomBarTitles,
            useYandexMap = useYandexMaps,
            baseUrl = baseUrl,
        )
    }

    fun registerCallbacks() {
        PimConfig.setLangChangeListener(this)
        PimConfig.setHost(this)
        // Set as a property rather than through PimConfig; a repeated call puts the same object in
        // place again.
        SDKInteraction.tokenDelegate = this
    }

    override fun changedLang(lang: String) {
        Log.i(TAG, "changedLang: called and set lang = $lang")
        // set lang to plugin
        LangStreamHandler.sendEvent(mapOf("changedLang" to lang))
    }

    override fun getToken() {
        Log.i(TAG, "getToken: called")
        // Only the key carries meaning here; the value is always an empty string.
        LangStreamHandler.sendEvent(mapOf("getToken" to ""))
    }

    override fun openPaymentPage(link: String) {
        Log.i(TAG, "openPaymentPage: called and set link = $link")
        // Dart receives the map {"openPaymentPage": link}.
        LangStreamHandler.sendEvent(mapOf("openPaymentPage" to link))
    }
}
