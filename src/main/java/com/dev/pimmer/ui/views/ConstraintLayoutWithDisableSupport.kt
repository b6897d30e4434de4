/*
 * A ConstraintLayout that draws itself and its children in gray while disabled is true. Both draw
 * and dispatchDraw wrap the normal drawing in a saveLayer that uses the gray paint, followed by a
 * matching restore. Setting disabled requests a new layout pass.
 */
package com.dev.pimmer.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class ConstraintLayoutWithDisableSupport @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val grayPaint: Paint = Paint()
    var disabled: Boolean = false
        set(value) {
            field = value
            requestLayout()
        }

    init {
        // Grayscale filter used to draw the layout while disabled
        val colorMatrix = ColorMatrix()
        // Each of red, green and blue becomes 0.33 times the sum of the three inputs, and alpha is
        // kept, so a pixel (90, 30, 0) becomes about (39.6, 39.6, 39.6).
        colorMatrix.set(
            floatArrayOf(
                0.33f, 0.33f, 0.33f, 0f, 0f,
                0.33f, 0.33f, 0.33f, 0f, 0f,
                0.33f, 0.33f, 0.33f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        grayPaint.colorFilter = ColorMatrixColorFilter(colorMatrix)

    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (disabled) {
            // A null bounds layer covers the whole canvas, and the restore after super blends it
            // back through the filter.
            canvas?.saveLayer(null, grayPaint)
        }
        super.dispatchDraw(canvas)
        if (disabled) {
            canvas?.restore()
        }
    }

    override fun draw(canvas: Canvas?) {
        if (disabled) {
            canvas?.saveLayer(null, grayPaint)
        }
        super.draw(canvas)
        if (disabled) {
            canvas?.restore()
        }
    }
}
