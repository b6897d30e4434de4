/*
 * A titled text field configured from XML attributes, with a divider and an error line below. The
 * XML input type is kept in defaultInputType so setEditTextEditable can switch to TYPE_NULL and
 * back. The two set overloads drive the error display together.
 */
package com.dev.pimmer.ui.views

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.binding.EditTextViewBinding
import com.dev.pimmer.R

class PimEditTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var binding: EditTextViewBinding
    private var defaultInputType: Int = InputType.TYPE_CLASS_TEXT

    init {
        binding = EditTextViewBinding.inflate(LayoutInflater.from(context), this, true)
        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.PimEditTextView)

        binding.pimTitle.text = ta.getText(R.styleable.PimEditTextView_title)
        binding.pimTextInputLayout.hint = ta.getText(R.styleable.PimEditTextView_hint)
        binding.pimTextInputLayout.inputType = ta.getInt(R.styleable.PimEditTextView_android_inputType, InputType.TYPE_CLASS_TEXT)
        // Captured after the attribute is applied, so read-only mode can later restore it.
        defaultInputType = binding.pimTextInputLayout.inputType

        if(ta.getBoolean(R.styleable.PimEditTextView_capitalizeSentences, false)){
            // AllCaps is appended to the existing filters, so every typed letter is upper-cased
            // while any earlier filters still apply.
            binding.pimTextInputLayout.filters = binding.pimTextInputLayout.filters + InputFilter.AllCaps()
        }

        // Must run after defaultInputType is set, because it restores that value.
        setEditTextEditable(ta.getBoolean(R.styleable.PimEditTextView_isEditable, true))
        setArrow(ta.getBoolean(R.styleable.PimEditTextView_showArrow, false))

        ta.recycle()
    }

    fun getText(): String{
        return binding.pimTextInputLayout.text.toString()
    }

    val editText: EditText
        get() = binding.pimTextInputLayout

    fun setText(text: String?){
        binding.pimTextInputLayout.setText(text)
    }

    fun setTitleText(text: String?){
        binding.pimTitle.text = text
    }

    /**
     * null clears the error and resets the divider colour. An empty or blank string marks the
     * error on the divider but keeps the message hidden.
     */
    fun set(errorText: String?){
        binding.pimError.text = errorText
        set(errorText != null)
    }

    fun set(isError: Boolean){
        binding.pimDivider.setBackgroundColor(resources.getColor(if(isError) R.color.pim_error else  R.color.pim_divider, null))
        // The message shows only when an error is set and its text is non-blank.
        binding.pimError.visibility = if (isError && !binding.pimError.text.isNullOrBlank()) VISIBLE else GONE
    }

    fun setArrow(hasArrow: Boolean){
        // The arrow drawable replaces the whole field background. false sets it to null, which
        // also removes any default background.
        binding.pimTextInputLayout.background = if(hasArrow){
            ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_edit_text_top_right_pim, null)
        }else{
            null
        }
    }

    /**
     * Replaces any editor-action listener set earlier on the field.
     */
    fun setDoneListener(listener: DoneEditingListener){
        editText.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(listener, this, v, actionId, event)
        }
    }

    private fun onEditorAction(
        listener: DoneEditingListener,
        instance: PimEditTextView,
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ) :Boolean {
        if(actionId == EditorInfo.IME_ACTION_DONE){
            listener.onDoneEditing(instance)
        }
        // Returning false leaves the action unconsumed, so the field's default IME handling still
        // runs after the listener.
        return false
    }

    fun setEditTextEditable(isEditable: Boolean) {
        editText.apply {
            // TYPE_NULL together with non-focusability keeps the soft keyboard and the cursor away
            // in read-only mode.
            inputType = if(isEditable) this@PimEditTextView.defaultInputType else  InputType.TYPE_NULL
            isClickable = isEditable
            isFocusable = isEditable
            isFocusableInTouchMode = isEditable
        }
    }
}
