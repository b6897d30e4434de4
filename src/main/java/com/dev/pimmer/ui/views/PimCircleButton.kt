/*
 * A round icon button whose icon comes from the circleIcon attribute or from setIcon. A progress
 * bar can replace the icon while work runs.
 */
package com.dev.pimmer.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import app.binding.CircleButtonLayoutBinding
import com.dev.pimmer.R

class PimCircleButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var binding = CircleButtonLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        binding.root.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.PimCircleButton)
        // When circleIcon is absent, getDrawable returns null and the image stays empty.
        binding.image.setImageDrawable(ta.getDrawable(R.styleable.PimCircleButton_circleIcon))
        ta.recycle()
        addView(binding.root)
    }

    fun setIcon(@DrawableRes icon: Int){
        binding.image.setImageResource(icon)
    }

    fun setProgressVisible(isVisible: Boolean){
        if(isVisible){
            binding.image.visibility = View.GONE
            binding.pimProgressBar.visibility = View.VISIBLE
        }else{
            binding.image.visibility = View.VISIBLE
            binding.pimProgressBar.visibility = View.GONE
        }
        // Showing progress hides the icon and disables this wrapper, and hiding progress reverses
        // both. Only the wrapper's enabled flag changes, not the inner views'.
        this.isEnabled = !isVisible
    }

}
