/*
 * Lays out two TextViews side by side: a left label and an end-aligned right value, each allowed
 * up to three lines. Text, styles and the gap come from XML attributes in init or from the
 * setters. The gap is stored in gap and serves both as the left view's end margin and in the width
 * arithmetic of onMeasure. onMeasure measures twice: first with both children wrapping their
 * content, then again after fixing the width of whichever view exceeds its allowance.
 */
package com.dev.pimmer.ui.views.verticalstack

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dev.pimmer.R
import kotlin.math.max

class TwoTextViews(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Weight 1 on both children lets LinearLayout share leftover width between them, and
     * setLeftTextIcon later drops the left weight to 0.
     */
    private val leftView = TextView(context).apply {
        maxLines = 3
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            1f
        )
        setTextAppearance(R.style.MediumGreyText)
    }
    private val rightView = TextView(context).apply {
        maxLines = 3
        textAlignment = TEXT_ALIGNMENT_TEXT_END
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            1f
        )
        setTextAppearance(R.style.MediumBlackText)
    }
    /**
     * Gap in pixels, starting at 8dp converted with the system display metrics.
     */
    private var gap = Dp.dpToPx(8f)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(leftView)
        addView(rightView)

        attrs?.let { attrSet ->
            val styledAttr = context.obtainStyledAttributes(attrSet, R.styleable.TwoTextViews)
            setGapSize(styledAttr.getDimensionPixelSize(R.styleable.TwoTextViews_hGapSize, gap.toInt()))
            val leftValue = styledAttr.getText(R.styleable.TwoTextViews_leftText)
            val rightValue = styledAttr.getText(R.styleable.TwoTextViews_rightText)
            val defaultLeftStyle = R.style.MediumGreyText
            val leftStyle =
                styledAttr.getResourceId(R.styleable.TwoTextViews_leftTextStyle, defaultLeftStyle)
            val defaultRightStyle = R.style.MediumBlackBoldText
            val rightStyle =
                styledAttr.getResourceId(
                    R.styleable.TwoTextViews_rightTextStyle,
                    defaultRightStyle
                )

            leftView.text = leftValue
            rightView.text = rightValue

            // With attributes present the right view defaults to MediumBlackBoldText; without any
            // it keeps MediumBlackText from its initializer. A style id of 0 skips the call.
            if (leftStyle != 0) leftView.setTextAppearance(leftStyle)
            if (rightStyle != 0) rightView.setTextAppearance(rightStyle)


            styledAttr.recycle()
        }
    }

    // Caps the width of each text so both fit side by side within their max lines
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (leftView.layoutParams as LayoutParams).width = LayoutParams.WRAP_CONTENT
        (rightView.layoutParams as LayoutParams).width = LayoutParams.WRAP_CONTENT
        // The widths were reset to WRAP_CONTENT so that this pass measures each text at its
        // natural width, not at a width fixed by an earlier pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Space for the texts in pixels, as a Float. Each cap scales it by maxLines over the
        // current line count: with otherWidth 900 and 3 lines the cap is 900, and with 1 line it
        // is 2700. A count of 0 is clamped to 1.
        val otherWidth = measuredWidth - paddingStart - paddingEnd - gap
        val leftWidth = leftView.measuredWidth
        val rightWidth = rightView.measuredWidth
        val maxLeftWidth = otherWidth * leftView.maxLines / max(leftView.lineCount, 1)
        val maxRightWidth = otherWidth * rightView.maxLines / max(rightView.lineCount, 1)
        val leftLayoutParams = leftView.layoutParams as LayoutParams
        val rightLayoutParams = rightView.layoutParams as LayoutParams

        if (leftWidth > maxLeftWidth && rightWidth > maxRightWidth) {
            leftLayoutParams.width = maxLeftWidth.toInt()
            rightLayoutParams.width = maxRightWidth.toInt()
        } else if (leftWidth > maxLeftWidth) {
            leftLayoutParams.width = maxLeftWidth.toInt()
            // Only the left text is too wide, so the right view gets the remainder, otherWidth
            // minus the left cap, truncated to Int.
            rightLayoutParams.width = (otherWidth - leftLayoutParams.width).toInt()
        } else if (rightWidth > maxRightWidth) {
            rightLayoutParams.width = maxRightWidth.toInt()
            leftLayoutParams.width = (otherWidth - rightLayoutParams.width).toInt()
        } else {
            leftLayoutParams.width = LayoutParams.WRAP_CONTENT
            rightLayoutParams.width = LayoutParams.WRAP_CONTENT
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setGapSize(size: Int) {
        gap = size.toFloat()
        (leftView.layoutParams as LayoutParams).apply {
            marginEnd = size
            leftView.layoutParams = this
        }
    }

    fun setLeftText(leftValue: CharSequence?) {
        leftView.text = leftValue
    }

    /**
     * Puts the drawable after the left text and sets the left weight to 0, so the left view keeps
     * its own width while the right view takes the leftover space. The gap also becomes the
     * drawable padding.
     */
    fun setLeftTextIcon(icon: Int) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(context, icon), null
        )
        leftView.layoutParams = (leftView.layoutParams as LayoutParams).apply {
            weight = 0f
            marginEnd = gap.toInt()
        }
        leftView.compoundDrawablePadding = gap.toInt()
        requestLayout()
    }

    fun setRightText(rightValue: CharSequence?) {
        rightView.text = rightValue
    }

    companion object Dp {
        fun dpToPx(dp: Float): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().displayMetrics
            )
        }
    }
}
