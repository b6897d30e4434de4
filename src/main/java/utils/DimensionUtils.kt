package utils

import android.content.Context
import kotlin.math.roundToInt

object DimensionUtils {
    /** This many dp in pixels, on the context's screen density. */
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
