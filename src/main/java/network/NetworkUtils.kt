package network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Connection checks for the offline screen.
 */
object NetworkUtils {
    /** True when the device has a connected network; false for a null context. */
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
