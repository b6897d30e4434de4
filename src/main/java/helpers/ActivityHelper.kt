package helpers

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the SDK's activity that is showing, without keeping it alive.
 */
object ActivityHelper {
    private var current: WeakReference<Activity>? = null

    val activity: Activity? get() = current?.get()

    fun attach(activity: Activity) {
        current = WeakReference(activity)
    }
}
