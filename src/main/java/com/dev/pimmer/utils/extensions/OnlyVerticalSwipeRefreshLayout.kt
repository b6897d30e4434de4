/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns horizontal, leaving it to
 * child views, while vertical pulls still reach the refresh handling.
 */
package com.dev.pimmer.utils.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class OnlyVerticalSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    private var downX = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var dragging = false

    // Stops intercepting once the touch has moved horizontally past the touch slop
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = MotionEvent.obtain(event).x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val totalDeltaX = abs(event.x - downX)
                // dragging stays latched for the rest of the gesture until the next ACTION_DOWN
                // resets it, so a move that drifts back inside the slop is still not intercepted.
                if (dragging || totalDeltaX > touchSlop) {
                    dragging = true
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(event)
    }
}
