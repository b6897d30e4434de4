package extensions

import android.content.res.Resources

/** This many dp in pixels, on the device's screen density. */
val Int.dp: Float get() = this * Resources.getSystem().displayMetrics.density

fun Int.dpToPx(): Int = dp.toInt()
