package com.dev.pimmer.ui.views

/**
 * The keyboard's Done action was pressed in a PimEditTextView (PimEditTextView.setDoneListener).
 */
interface DoneEditingListener {
    fun onDoneEditing(editText: PimEditTextView)
}
