/*
 * A badge that stays GONE until set receives non-empty text, which shows the text and makes it
 * visible. An empty string changes neither text nor visibility, so set never hides a badge once it
 * is shown.
 */
package com.dev.pimmer.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.PimBonusLayoutBinding

class PimBonus @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var binding = PimBonusLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        // Sized to wrap its content, since inflation without a parent gives the root no layout
        // params.
        binding.root.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        binding.root.visibility = View.GONE
        addView(binding.root)
    }
    fun set(value: String) {
        if(value.isNotEmpty()){
            binding.title.text = value
            binding.root.visibility = View.VISIBLE
        }
    }

    fun setNewBackground(drawable: Drawable){
        binding.root.background = drawable
    }
}
