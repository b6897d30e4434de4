package device

import android.content.Context

object DeviceUtils {
    /** A screen whose shorter side is 600dp or more, as Android counts tablets. */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
