/*
 * Applies a submitted comment to the view model and its label, treating a resubmission of the
 * stored comment as clearing it.
 */
package com.dev.pimmer.ui.cart

import input.InputTextListener

class CartCommentListener(private val fragment: CartFragment) : InputTextListener {
    override fun onInput(data: String) {
        if (data != fragment.viewModel.cartModelLiveData.value?.comment) {
            fragment.requireBinding.commentValue.text = data
            fragment.viewModel.setComment(data)
        } else {
            // Example: with "ring bell" stored, entering "ring bell" again stores an empty comment
            // and shows the caption instead.
            fragment.viewModel.setComment("")
            fragment.requireBinding.commentValue.text = fragment.getCommentCaption()
        }
    }
}
