package network

import android.content.Context

/**
 * Checks made before a request is sent.
 */
object RequestDefaults {
    /** True when the device has a connected network. */
    fun RequestDefaultValues(context: Context): Boolean = NetworkUtils.isNetworkAvailable(context)
}
