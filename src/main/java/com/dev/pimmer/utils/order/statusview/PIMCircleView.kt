/*
 * Draws one anti-aliased circle filling the view's smaller side, light grey until color is set.
 */
package com.dev.pimmer.utils.order.statusview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A filled circle of one colour: one step of PIMOrderStatusView. */
class PIMCircleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }

    var color: Int
        get() = paint.color
        set(value) {
            paint.color = value
            // Redraws the circle in the new colour.
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius is half the smaller side, so a wide or tall view still shows a whole circle
        // at its centre.
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
    }
}
