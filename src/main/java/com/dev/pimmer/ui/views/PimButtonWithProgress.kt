/*
 * Wraps a PimButton and a progress bar, both styled from the same backgroundType attribute that
 * PimButton reads. setLoading swaps the button title for the spinner and back, keeping the title
 * in currentTitle meanwhile. The overridden setEnabled forwards to the inner button only while no
 * title is stashed, which ties enabling to the loading cycle.
 */
package com.dev.pimmer.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.PimButtonProgressBinding
import com.dev.pimmer.R
import extensions.hide
import extensions.show

class PimButtonWithProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var binding: PimButtonProgressBinding
    /**
     * Holds the button title while loading and is empty otherwise. It is also empty if the title
     * itself was empty when loading started.
     */
    var currentTitle: String

    init {
        binding = PimButtonProgressBinding.inflate(LayoutInflater.from(context))
        binding.root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.PimButton)

        // Shares the PimButton styleable and its index-into-values rule for backgroundType.
        val type = BackgroundType.values()[ta.getInt(R.styleable.PimButton_backgroundType, 0)]
        ta.recycle()
        setTypeOfProgress(type)
        // Applied after the inner button is built, so the wrapper's type replaces whatever type
        // the inner button read itself.
        binding.button.applyType(type)
        binding.button.text = context.getString(R.string.pim_cart_add_order)
        addView(binding.root)

        currentTitle = ""
    }

    private fun setTypeOfProgress(type: BackgroundType)
    {
        when(type){
            BackgroundType.Black ->{
                binding.pimPb.indeterminateTintList = ColorStateList.valueOf(resources.getColor(R.color.pim_button_title_color_active_state, null))
                binding.pimPb.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.pim_button_title_color_active_state, null))
            }
            BackgroundType.Grey -> {
                binding.pimPb.indeterminateTintList = ColorStateList.valueOf(resources.getColor(R.color.pim_dark_shade, null))
                binding.pimPb.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.pim_dark_shade, null))
            }
            BackgroundType.DarkGrey -> {
                binding.pimPb.indeterminateTintList = ColorStateList.valueOf(resources.getColor(R.color.pim_white_shade_steady, null))
                binding.pimPb.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.pim_white_shade_steady, null))
            }
            BackgroundType.LightBordered -> {
                binding.pimPb.indeterminateTintList = ColorStateList.valueOf(resources.getColor(R.color.pim_dark_shade, null))
                binding.pimPb.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.pim_dark_shade, null))
            }
        }
    }

    fun setLoading(isLoading: Boolean){
        // A repeated setLoading(true) would otherwise stash the now-empty text and lose the real
        // title.
        if(isLoading && binding.pimPb.visibility == View.VISIBLE){
            return
        }

        if(isLoading){
            // The title is stashed before isEnabled is set to false. The override then sees a
            // non-empty currentTitle and leaves the inner button enabled, and only an empty title
            // lets the disable reach it.
            currentTitle = binding.button.text.toString()
            binding.button.text = ""
            this.isEnabled = false
            binding.pimPb.show()
        }else{
            binding.pimPb.hide()
            // Restores only a stashed title, so setLoading(false) without an earlier load keeps
            // the current text.
            if(currentTitle.isNotEmpty()){
                binding.button.text = currentTitle
            }
            currentTitle = ""
            // currentTitle is cleared first, so this call always re-enables the inner button.
            this.isEnabled = true
        }
    }

    fun disableButton(){
        binding.button.applyDisabledStyle()
    }

    /**
     * Keeps the spinner's tint in step with the button's new type.
     */
    fun setButtonType(type: BackgroundType){
        binding.button.applyType(type)
        setTypeOfProgress(type)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        if(currentTitle.isEmpty()){
            binding.button.isEnabled = enabled
        }
    }

    fun setText(text: String){
        // During loading, the new text shows beside the spinner and is replaced by the stashed
        // title when loading ends.
        binding.button.text = text
    }

    companion object {
    }
}
