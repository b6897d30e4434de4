package com.dev.pimmer.ui.cart

import input.TextInputListener

class CartCommentListener(private val fragment: CartFragment) : TextInputListener {
    override fun onInput(data: String) {
        // Entering the same text as the saved comment clears it and restores the default label.
        if (data != fragment.viewModel.cartModelLiveData.value?.comment) {
            fragment.binding.commentText.text = data
            fragment.viewModel.setComment(data)
        } else {
            fragment.viewModel.setComment("")
            fragment.binding.commentText.text = fragment.defaultComment
        }
    }
}
