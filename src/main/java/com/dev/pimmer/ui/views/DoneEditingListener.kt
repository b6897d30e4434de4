package com.dev.pimmer.ui.views

/**
 * Told when the keyboard's Done action is pressed in a PimEditTextView.
 */
interface DoneEditingListener {
    fun onDoneEditing(editText: PimEditTextView)
}
