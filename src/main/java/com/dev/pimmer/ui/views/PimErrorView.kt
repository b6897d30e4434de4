/*
 * An error panel that inflates its layout into itself. showNotFound fills its image, title and
 * text with the not-found resources. The only constructor requires a non-null AttributeSet, so the
 * view is meant to be created from XML.
 */
package com.dev.pimmer.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.binding.PimErrorViewBinding
import com.dev.pimmer.R

class PimErrorView(context: Context, attributeSet: AttributeSet): FrameLayout(context, attributeSet) {

    private val binding: PimErrorViewBinding

    init {
        // Attached directly to this FrameLayout, so the layout's root attributes apply.
        binding = PimErrorViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun showNotFound(){
        binding.errorImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_404_error_icon_pim))
        binding.pimErrorTitle.setText(context.getString(R.string.pim_error_title_for_404))
        binding.pimErrorText.setText(context.getString(R.string.pim_error_text_for_404))
    }
}
