package com.dev.pimmer.utils.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A loading placeholder: while shown, a light grey block covers the children, pulsing while the
 * shimmer runs. Hidden until showShimmer is called.
 */
class PIMSDK_ShimmerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val paint = Paint().apply { color = PLACEHOLDER_COLOR }

    private val pulse = ValueAnimator.ofInt(255, 110).apply {
        duration = 800
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            paint.alpha = it.animatedValue as Int
            invalidate()
        }
    }

    var isShimmerVisible = false
        private set

    private var pulseRequested = false

    init {
        setWillNotDraw(false)
    }

    /** Covers the children; with startShimmer the cover pulses while the view is on screen. */
    fun showShimmer(startShimmer: Boolean) {
        isShimmerVisible = true
        if (startShimmer) pulseRequested = true
        if (startShimmer && isShown && !pulse.isStarted) pulse.start()
        invalidate()
    }

    /** Stops the pulse and uncovers the children. */
    fun hideShimmer() {
        stopShimmer()
    }

    /** Loading is over: stops the pulse and uncovers the children. */
    fun stopShimmer() {
        pulseRequested = false
        pulse.cancel()
        paint.alpha = 255
        isShimmerVisible = false
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (isShimmerVisible) canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onDetachedFromWindow() {
        pulse.cancel()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumePulse()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        resumePulse()
    }

    private fun resumePulse() {
        if (pulseRequested && isShimmerVisible && isShown && !pulse.isStarted) pulse.start()
    }

    companion object {
        const val PLACEHOLDER_COLOR = 0xFFE3E3E3.toInt()
    }
}
