/*
 * Fills the whole view with one colour, light grey until color is set; the view's size sets the
 * bar's length and thickness.
 */
package com.dev.pimmer.utils.order.statusview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A horizontal bar of one colour joining two steps of PIMOrderStatusView. */
class PIMLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply { color = Color.LTGRAY }

    var color: Int
        get() = paint.color
        set(value) {
            paint.color = value
            // invalidate makes the view redraw with the new colour.
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rectangle covers the full bounds, so the layout alone sizes the bar.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
