package api

/**
 * The values every request carries unless the caller passes its own: the API language, the app
 * version and the device id. The services' DefaultImpls read them through RequestDefaultValues on
 * each call, so a change here reaches the next request.
 */
object RequestDefaults {
    private var lang = "ru"
    private var uiLang = ""
    private var version = ""
    private var device = ""
    private var tablet = "false"

    /** The language the API answers in. */
    val apiLang: String get() = lang

    /** The language of the SDK's own screens; follows the API language until one is chosen. */
    val interfaceLang: String get() = uiLang.ifEmpty { lang }

    val appVer: String get() = version

    fun setApiLang(code: String) {
        lang = code
    }

    /** The user's chosen language: both the API and the screens switch to it. */
    fun setLanguage(code: String) {
        lang = code
        uiLang = code
    }

    fun setAppVer(ver: String) {
        version = ver
    }

    fun setDeviceId(id: String) {
        device = id
    }

    fun setIsTablet(isTablet: String) {
        tablet = isTablet
    }

    fun deviceId(): String = device

    object RequestDefaultValues {
        @JvmStatic
        fun getLang(): String = lang

        @JvmStatic
        fun getVersionApp(): String = version

        @JvmStatic
        fun getDeviceId(): String = device
    }
}
