/*
 * A button whose background and text colour come from a BackgroundType. The type is read from the
 * backgroundType XML attribute, which defaults to the first constant, or is set later through
 * applyType. init applies the type's look and then the fixed font, size, height and alignment.
 * setEnabled restyles on each enable change. The two icon helpers pad the current text with spaces
 * and put an ImageSpan on one padding character.
 */
package com.dev.pimmer.ui.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.dev.pimmer.R
import utils.DimensionUtils

class PimButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Set in init and replaced by applyType; setEnabled reads it to choose the enabled look.
     */
    var type: BackgroundType

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        if(enabled){
            // type is still unset while the base constructor runs; init styles the button afterwards.
            @Suppress("SENSELESS_COMPARISON")
            if (type == null) return
            // Only Black and Grey are restyled on enable, both with the active-state text colour.
            when(type){
                BackgroundType.Black -> {
                    background = ContextCompat.getDrawable(context,R.drawable.button_bg_black_pim)
                    setTextColor(resources.getColor(R.color.pim_button_title_color_active_state, null))
                }
                BackgroundType.Grey -> {
                    background = ContextCompat.getDrawable(context,R.drawable.button_bg_lightgrey_pim)
                    setTextColor(resources.getColor(R.color.pim_button_title_color_active_state, null))
                }
                BackgroundType.DarkGrey ->{ /* not handled */ }
                BackgroundType.LightBordered -> { /* not handled */ }
            }
        }else{
            // Every type gets the same light grey background and disabled text colour when
            // disabled.
            background = ContextCompat.getDrawable(context,R.drawable.button_bg_lightgrey_pim)
            setTextColor(resources.getColor(R.color.pim_button_title_color_disabled_state, null))
        }
    }

    init {
        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.PimButton)
        // The attribute's integer is used directly as an index into BackgroundType.values(), so
        // the attribute's values must follow the enum order. An out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        type = BackgroundType.values()[ta.getInt(R.styleable.PimButton_backgroundType, 0)]

        when(type){
            BackgroundType.Black -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_bg_black_pim)
                setTextColor(resources.getColor(R.color.pim_button_title_color_active_state, null))
            }
            BackgroundType.Grey -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_bg_lightgrey_pim)
                setTextColor(resources.getColor(R.color.pim_dark_shade, null))
            }
            BackgroundType.DarkGrey -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_bg_dark_grey_pim)
                setTextColor(resources.getColor(R.color.pim_white_shade_steady, null))
            }
            BackgroundType.LightBordered -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_bg_light_bordered_pim)
                setTextColor(resources.getColor(R.color.pim_dark_shade, null))
            }
            else -> {

            }
        }

        // A button built disabled gets the disabled-state text color, replacing the color its type
        // chose above.
        if(!isEnabled){
            setTextColor(resources.getColor(R.color.pim_button_title_color_disabled_state, null))
        }
        letterSpacing = 0.0f
        // Clearing the tint lets the drawable show its own colours instead of being tinted by the
        // AppCompat theme.
        backgroundTintList = null
        backgroundTintMode = null
        textAlignment = TEXT_ALIGNMENT_CENTER
        // A fixed 46dp height, converted to pixels for the current display.
        height = DimensionUtils.dpToPx(46, context)
        typeface = ResourcesCompat.getFont(context, R.font.roboto_medium_500)
        textSize = 17f
        gravity = Gravity.CENTER
        // Recycled only after all reads from the attribute array are done.
        ta.recycle()
    }

    /**
     * Changes only the look. isEnabled and click handling stay as they are.
     */
    fun applyDisabledStyle(){
        background = ContextCompat.getDrawable(context,R.drawable.button_bg_lightgrey_pim)
        setTextColor(resources.getColor(R.color.pim_button_title_color_disabled_state, null))
    }

    fun addImageSpan(@DrawableRes imageSpan: Int, where: Int = ImageSpan.ALIGN_BOTTOM){
        // The "$text" template turns the current text into a plain String. Any earlier span is
        // dropped, but its padding spaces stay. Four spaces are added, and the span covers only
        // the first, so "Pay" becomes "    Pay" with the icon followed by a three-space gap.
        val spanBuilder: Spannable = SpannableString("    $text")
        spanBuilder.setSpan(ImageSpan(context, imageSpan, where), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spanBuilder
    }

    /**
     * Unlike init, this does not check isEnabled, so a disabled button gets the type's enabled
     * colours.
     */
    fun applyType(type: BackgroundType)
    {
        this.type = type
        when (type) {
            BackgroundType.Black -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_bg_black_pim)
                setTextColor(resources.getColor(R.color.pim_button_title_color_active_state, null))
            }
            BackgroundType.Grey -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_bg_lightgrey_pim)
                setTextColor(resources.getColor(R.color.pim_button_title_color_active_state, null))
            }
            BackgroundType.DarkGrey -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_bg_dark_grey_pim)
                setTextColor(resources.getColor(R.color.pim_white_shade_steady, null))
            }
            BackgroundType.LightBordered -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_bg_light_bordered_pim)
                setTextColor(resources.getColor(R.color.pim_dark_shade, null))
            }
        }
    }

    fun setTextRightIcon(drawableId: Int) {
        // Three trailing spaces are added and the span covers the last one. For example, "Pay"
        // becomes "Pay   " with the icon after a two-space gap. As with addImageSpan, any earlier
        // span is lost.
        val spanBuilder = SpannableString("$text" + "   ")
        spanBuilder.setSpan(ImageSpan(context, drawableId, ImageSpan.ALIGN_BOTTOM), spanBuilder.length - 1, spanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spanBuilder
    }

}
