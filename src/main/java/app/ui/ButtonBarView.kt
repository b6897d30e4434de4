/*
 * Bar view that inflates a title-with-two-icons layout into itself. Callers can set the title and
 * both icons at once or one at a time. A null icon is ignored, so the drawable already shown stays
 * in place.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ButtonWithIconsBinding

class ButtonBarView(context: Context) : FrameLayout(context) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding: ButtonWithIconsBinding =
        ButtonWithIconsBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(rightIcon: Drawable?, leftIcon: Drawable?, title: String){
        binding.apply {
            text.text = title
            if(leftIcon != null) binding.leftIcon.setImageDrawable(leftIcon)
            if(rightIcon != null) binding.rightIcon.setImageDrawable(rightIcon)
        }
    }

    fun setButtonTitle(title: String) {
        binding.text.text = title
    }

    fun setLeftButtonIcon(drawable: Drawable?) {
        drawable?.also { binding.leftIcon.setImageDrawable(it) }
    }

    fun setRightButtonIcon(drawable: Drawable?) {
        drawable?.also { binding.rightIcon.setImageDrawable(it) }
    }

}
