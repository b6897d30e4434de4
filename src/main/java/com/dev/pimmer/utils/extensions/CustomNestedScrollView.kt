/*
 * A NestedScrollView that hands horizontal gestures to its children and whose own touch handling
 * can be switched off through scrollingEnabled.
 */
package com.dev.pimmer.utils.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

class CustomNestedScrollView : NestedScrollView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var scrollingEnabled = true
    private var downX = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var dragging = false

    // Stops intercepting once the touch has moved horizontally past the touch slop
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Start point of the gesture; dragging is cleared so that each new touch decides
                // afresh.
                downX = MotionEvent.obtain(event).x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val totalDeltaX = abs(event.x - downX)
                // Once dragging is latched, every later move in the gesture returns false, even if
                // the finger drifts back inside the slop.
                if (dragging || totalDeltaX > touchSlop) {
                    dragging = true
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When disabled, touches are not consumed here, though onInterceptTouchEvent still runs as
        // usual.
        return if (scrollingEnabled)
            super.onTouchEvent(ev)
        else
            false
    }
}
