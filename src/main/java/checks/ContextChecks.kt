package checks

import android.content.Context

/**
 * Checks on the context a screen runs in.
 */
object ContextChecks {

    /** Context.isRestricted(): the store page offers no bookmark in a restricted context. */
    fun isRestricted(context: Context): Boolean = context.isRestricted
}
