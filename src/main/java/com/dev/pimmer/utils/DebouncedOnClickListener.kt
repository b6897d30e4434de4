/*
 * Wraps a click listener so that a view's clicks closer together than minimumInterval milliseconds
 * are dropped, timing each view separately in a weak map.
 */
package com.dev.pimmer.utils

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

abstract class DebouncedOnClickListener(private val minimumInterval: Long) : View.OnClickListener {
    private val lastClickMap: WeakHashMap<View, Long> = WeakHashMap()
    abstract fun onDebouncedClick(v: View?)
    override fun onClick(clickedView: View) {
        val previousClickTimestamp = lastClickMap[clickedView]
        val currentTimestamp = SystemClock.uptimeMillis()
        // The timestamp is stored even for dropped clicks, so steady tapping keeps being
        // suppressed.
        lastClickMap[clickedView] = currentTimestamp
        if (previousClickTimestamp == null || currentTimestamp - previousClickTimestamp > minimumInterval) {
            onDebouncedClick(clickedView)
        }
    }
}
