package network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Checks made before a request is sent.
 */
object RequestDefaults {
    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun RequestDefaultValues(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
