/*
 * Shows a bottom sheet that asks for one line of text and sends it to an InputTextListener.
 * newInstance stores a PIMInputType ordinal under "InputType", and configureViews reads it to set
 * the hint, button text and, for phones, the keyboard and a masking watcher. configureViews also
 * pre-fills initialText and opens the keyboard shortly afterwards. The Apply button and the IME
 * Done action both call submit. For phones, submit runs only when the text length equals the mask
 * length, and it normalizes the number before passing it on. submit then closes the sheet.
 */
package com.dev.pimmer.ui.cart.dialogs

import input.InputTextListener
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import utils.PhoneNumberFormatter
import extensions.applyMask
import extensions.setDebouncedClickListener
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.DialogTextInputBinding

/**
 * The listener is nullable; without it, submit only dismisses the sheet.
 */
class InputTextCartDialog(
    private val initialText: String? = null,
    private val listener: InputTextListener? = null
): BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    @SuppressLint("RestrictedApi", "VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val concreteDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Turns off the sheet's shape animations; this API is marked restricted, hence the
        // suppression above.
        concreteDialog.behavior.disableShapeAnimations()
        return concreteDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only inflates the layout; views are bound and configured in onViewCreated once the root
        // exists.
        return inflater.inflate(R.layout.dialog_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogTextInputBinding.bind(view)
        configureViews(binding)
    }

    private fun configureViews(binding: DialogTextInputBinding) {
        binding.pimTextViewDialogApply.setDebouncedClickListener {
            // In phone mode, Apply is ignored until the text is exactly as long as the mask; with
            // an 18-character mask, 17 typed characters do nothing.
            if (arguments?.get("InputType") == PIMInputType.PHONE.ordinal
                && binding.textInput.text.length != PimConfig.phoneMask().length) return@setDebouncedClickListener
            submit(binding.textInput.text.toString())
        }
        binding.textInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning false leaves the action unconsumed, so the IME handles it the usual
                // way.
                if (arguments?.get("InputType") == PIMInputType.PHONE.ordinal
                    && binding.textInput.text.length != PimConfig.phoneMask().length) return@setOnEditorActionListener false
                submit(binding.textInput.text.toString())
                true
            } else false
        }
        // There is no else branch, so a missing or unknown value keeps the layout's default hint
        // and button text.
        when (arguments?.get("InputType")) {
            PIMInputType.COMMENT.ordinal -> {
                binding.textInput.hint = getString(R.string.pim_write_comment)
            }
            PIMInputType.PAYMENT_COMMENT.ordinal -> {
                binding.textInput.hint = getString(R.string.pim_write_comment)
                binding.pimTextViewDialogApply.text = getString(R.string.pim_send)
            }
            PIMInputType.PROMO.ordinal -> {
                binding.textInput.hint = getString(R.string.pim_cart_promo_code_hint)
            }
            PIMInputType.PRODUCT_COMMENT.ordinal -> {
                binding.textInput.hint = getString(R.string.pim_write_comment)
            }
            PIMInputType.PHONE.ordinal -> {
                binding.textInput.hint = getString(R.string.pim_edit_profile_phone_hint)
                binding.textInput.inputType = InputType.TYPE_CLASS_NUMBER
                // Allows only digits, space, plus and parentheses, the characters the masked text
                // can contain.
                binding.textInput.keyListener = DigitsKeyListener.getInstance("0123456789 +()")
                // Added before initialText is applied, so a pre-filled phone number is masked as
                // well.
                binding.textInput.addTextChangedListener(PhoneMaskWatcher(binding))
            }
        }
        // Если есть начальный текст, установим его и курсор
        initialText?.let { text ->
            binding.textInput.setText(text)
            // Puts the cursor after the pre-filled text rather than at the start.
            binding.textInput.text?.let { editable ->
                binding.textInput.setSelection(editable.length)
            }
        }
        // Через задержку вызываем показ клавиатуры
        binding.textInput.postDelayed({
            // Focus is requested first because showSoftInput acts on the view that holds focus.
            binding.textInput.requestFocus()
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(binding.textInput, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }

    private fun submit(text: String) {
        // Matches the same ordinals as configureViews; any other value sends nothing, but the
        // sheet still closes.
        when (arguments?.get("InputType")) {
            PIMInputType.COMMENT.ordinal,
            PIMInputType.PAYMENT_COMMENT.ordinal,
            PIMInputType.PROMO.ordinal,
            PIMInputType.PRODUCT_COMMENT.ordinal -> {
                listener?.onInput(text)
            }
            PIMInputType.PHONE.ordinal -> {
                // Only phone input is normalized; the other modes pass the raw text through.
                val cleanedPhone = PhoneNumberFormatter.normalize(text)
                listener?.onInput(cleanedPhone)
            }
        }
        // Lets the dismissal proceed even if the fragment's state has already been saved.
        dismissAllowingStateLoss()
    }

    // Reformats the typed text by the phone mask after every change
    private class PhoneMaskWatcher(
        private val binding: DialogTextInputBinding
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

        /**
         * Reads the field rather than s and rewrites it in full, so every edit is reformatted by
         * the current mask.
         */
        override fun afterTextChanged(s: Editable) {
            val phoneMask = PimConfig.phoneMask()
            val formatted = binding.textInput.text.toString().applyMask(phoneMask)
            binding.textInput.apply {
                // The watcher removes itself before calling setText, which would otherwise trigger
                // afterTextChanged again without end.
                removeTextChangedListener(this@PhoneMaskWatcher)
                setText(formatted)
                // setText moves the cursor, so it is put back at the end of the formatted text.
                setSelection(formatted.length)
                addTextChangedListener(this@PhoneMaskWatcher)
            }
        }
    }

    companion object {
        /**
         * The type travels as its ordinal under the "InputType" key, the key every branch above
         * compares against.
         */
        fun newInstance(
            inputType: PIMInputType,
            initialText: String?,
            listener: InputTextListener
        ) = InputTextCartDialog(initialText, listener).apply {
            arguments = Bundle().apply {
                putInt("InputType", inputType.ordinal)
            }
        }
    }
}
