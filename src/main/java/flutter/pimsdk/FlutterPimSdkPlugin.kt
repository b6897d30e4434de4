/*
 * Bridges Flutter method-channel calls to the store SDK's static configuration (PimConfig,
 * SDKInteraction) and launches PimStoreActivity. onAttachedToEngine keeps the application context
 * and registers a method channel and an event channel. The activity callbacks keep the activity
 * field current, and onMethodCall takes the Application it needs for openPimSdk from that
 * activity. For openPimSdk the steps run in order: PimSdkManager registers its callbacks, then
 * configures the SDK from the call's map, then the store activity starts. Events the SDK raises
 * later return to Dart through LangStreamHandler on the event channel.
 */
package flutter.pimsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import com.dev.pimmer.PimAuthData
import com.dev.pimmer.PimConfig
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.ui.PimStoreActivity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** FlutterPimSdkPlugin */
class FlutterPimSdkPlugin :
    FlutterPlugin,
    MethodChannel.MethodCallHandler,
    ActivityAware {
        /**
         * Both channels are assigned in onAttachedToEngine, and onDetachedFromEngine reads them,
         * so detach relies on attach having run first.
         */
        private lateinit var methodChannel: MethodChannel
        private lateinit var eventChannel: EventChannel

    private var flutterBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var context: Context? = null
    /**
     * Non-null only while an activity is bound; between a config-change detach and the reattach it
     * is null, and openPimSdk then answers NULL_APPLICATION.
     */
    private var activity: Activity? = null

    private val tag = "FlutterPimSdkPlugin"

    private fun openStore(url: String) {
        Log.d(tag, "opening openPimStoreActivity")

        // The URL travels as the intent data, so PimStoreActivity reads it from its launching
        // intent.
        val intent = Intent(context, PimStoreActivity::class.java)
        intent.data = Uri.parse(url)
        // Needed because the context here is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }

    private fun paymentDone() {
        PimConfig.paymentDone()
    }

    private fun paymentDoneWithError() {
        PimConfig.paymentDoneWithError()
    }

    private fun setLanguage(code: String) {
        // Names that LangCodeMapper does not know still map to a language, so any non-empty string
        // changes the SDK language.
        val langCode = LangCodeMapper.toLangCode(code)
        PimConfig.setLang(langCode)
    }

    private fun authenticate(
        authProvider: String,
        authToken: String,
    ) {
        val data = PimAuthData(authProvider, authToken)
        PimConfig.authWithProvider(data)
    }

    private fun saveAccessToken(accessToken: String) {
        PimConfig.putAccessToken(accessToken)
    }

    private fun saveFirebaseToken(firebaseToken: String) {
        SDKInteraction.setFirebaseToken(firebaseToken)
    }

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding,
    ) {
        flutterBinding = flutterPluginBinding
        context = flutterPluginBinding.applicationContext

        // These channel names must match the names used on the Dart side exactly, or calls and
        // events never connect.
        methodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_pim_sdk")
        methodChannel.setMethodCallHandler(this)

        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "io.pimmer.flutter_pim_sdk_event_channel")
        // The handler is a singleton object, so PimSdkManager can send events without holding a
        // reference to this plugin.
        eventChannel.setStreamHandler(LangStreamHandler)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Taken from the bound activity; it is null when no activity is attached.
        val application = activity?.application

        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else if (call.method == "openPimSdk") {
            // The whole argument map goes on to PimSdkManager.configure, so settings such as
            // storeId come in the same map as url.
            val arguments = call.arguments as Map<String, Any>
            val url = arguments["url"] as? String ?: ""

            Log.d(tag, "plugin Received URL: $url")

            if (url.isNotEmpty()) {
                if (application != null) {
                    // Callbacks are installed before the store activity starts, so SDK callbacks
                    // raised from that screen already reach PimSdkManager; a repeated call
                    // installs the same singleton again.
                    PimSdkManager.registerCallbacks()
                    PimSdkManager.configure(application, arguments)
                    openStore(url)
                    result.success(null) // Возвращаем null, если все прошло успешно
                } else {
                    Log.e(tag, "Application object is null.")
                    result.error(
                        "NULL_APPLICATION",
                        "Application object is null.",
                        null,
                    )
                }
            } else {
                result.error("INVALID_URL", "The URL is invalid or empty.", null)
            }
        } else if (call.method == "paymentDone") {
            paymentDone()
            result.success(null)
        } else if (call.method == "paymentWithError") {
            paymentDoneWithError()
            result.success(null)
        } else if (call.method == "putAccessToken") {
            val arguments = call.arguments as Map<*, *>
            val accessToken = arguments["accessToken"] as? String ?: ""

            Log.d(tag, "plugin Received access token")

            // A missing or empty token is ignored, but the caller still receives success.
            if (accessToken.isNotEmpty()) {
                saveAccessToken(accessToken)
            }
            result.success(null)
        } else if (call.method == "setAuthProvider") {
            val arguments = call.arguments as Map<*, *>
            val authProvider = arguments["authProvider"] as? String ?: ""
            val authToken = arguments["authToken"] as? String ?: ""

            Log.d(tag, "plugin Received PimAuthData : authProvider : $authProvider")

            // Both values are required; if either one is empty nothing reaches the SDK, yet
            // success is still returned.
            if (authProvider.isNotEmpty() && authToken.isNotEmpty()) {
                authenticate(authProvider, authToken)
            }
            result.success(null)
        } else if (call.method == "setFirebaseToken") {
            val arguments = call.arguments as Map<*, *>
            val token = arguments["token"] as? String ?: ""

            Log.d(tag, "plugin Received firebase token")

            if (token.isNotEmpty()) {
                saveFirebaseToken(token)
            }
            result.success(null)
        } else if (call.method == "setLang") {
            val arguments = call.arguments as Map<*, *>
            val language = arguments["language"] as? String ?: ""

            Log.d(tag, "plugin Received language: $language")

            if (language.isNotEmpty()) {
                setLanguage(language)
            }
            result.success(null)
        } else {
            // Unknown method names are answered with notImplemented, which Dart reports as a
            // MissingPluginException.
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(
        binding: FlutterPlugin.FlutterPluginBinding,
    ) {
        // Removing both handlers stops further channel traffic from reaching this instance after
        // detach.
        methodChannel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Cleared for the configuration change and set again in
        // onReattachedToActivityForConfigChanges.
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}
