/*
 * Stacks two TextViews vertically, a grey top label over a black bottom value, each limited to
 * three lines. init reads text, gap and styles from XML attributes and then adds the two children,
 * so they sit at indices 0 and 1. The vertical gap is the top view's bottom padding rather than a
 * margin. The setters change text, color, size or that padding after construction.
 */
package com.dev.pimmer.ui.views.verticalstack

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.dev.pimmer.R

class VerticalTwoTextViews @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val topView = TextView(context).apply {
        maxLines = 3
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setTextAppearance(R.style.MediumGreyText)
    }
    private val bottomView = TextView(context).apply {
        maxLines = 3
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setTextAppearance(R.style.MediumBlackText)
    }

    private var bottomStyleId = R.style.MediumBlackText

    init{
        orientation = VERTICAL

        val arr = context.obtainStyledAttributes(attrs, R.styleable.VerticalTwoTextViews)

        val topText = arr.getString(R.styleable.VerticalTwoTextViews_topText)
        val bottomText = arr.getString(R.styleable.VerticalTwoTextViews_bottomText)
        // getDimension returns pixels, and the 4f default is used as raw pixels, not dp.
        val gapSize = arr.getDimension(R.styleable.VerticalTwoTextViews_vGapSize, 4f)

        topView.setPadding(topView.paddingLeft, topView.paddingTop, topView.paddingRight, gapSize.toInt())
        topView.text = topText
        bottomView.text = bottomText

        // A style id of 0 skips setTextAppearance and keeps the appearance set in the child's
        // initializer.
        val topStyle = arr.getResourceId(R.styleable.VerticalTwoTextViews_topTextStyle, R.style.MediumGreyText)
        val bottomStyle = arr.getResourceId(R.styleable.VerticalTwoTextViews_bottomTextStyle, R.style.MediumBlackText)
        bottomStyleId = bottomStyle

        if (topStyle != 0) topView.setTextAppearance(topStyle)
        if (bottomStyle != 0) bottomView.setTextAppearance(bottomStyle)

        arr.recycle()

        addView(topView)
        addView(bottomView)
    }

    /**
     * The third-text helpers act on the child at index 2 only when it exists and is a TextView,
     * such as a child added after init; otherwise they do nothing.
     */
    private fun setThirdText(text: SpannableString){
        (getChildAt(2) as? TextView)?.text = text
    }

    private fun setThirdText(text: String){
        (getChildAt(2) as? TextView)?.text = text
    }

    fun setBottomText(text: String){
        bottomView.text = text
    }

    fun setBottomText(text: SpannableString){
        bottomView.text = text
    }

    fun setBottomTextColor(@ColorInt color: Int){
        bottomView.setTextColor(color)
    }

    /**
     * Sizes are taken as sp, so they scale with the user's font size setting.
     */
    fun setBottomTextSize(size: Int){
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    /**
     * Replaces only the top view's bottom padding and keeps its other padding.
     */
    fun setGapSize(size: Int){
        topView.setPadding(topView.paddingLeft, topView.paddingTop, topView.paddingRight, size)
    }

    fun setThirdTextColor(@ColorInt color: Int){
        (getChildAt(2) as? TextView)?.setTextColor(color)
    }

    fun setThirdTextSize(size: Int){
        (getChildAt(2) as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    fun setTopText(text: String){
        topView.text = text
    }

    fun setTopTextColor(@ColorInt color: Int){
        topView.setTextColor(color)
    }

    fun setTopTextSize(size: Int){
        topView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }
}
