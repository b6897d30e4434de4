/*
 * Pairs a placed order with a cart in one response.
 */
package com.dev.pimmer.models

data class PostOrderResponse(
    val order: PostOrderResponseOrder,
    val cart: CartModel
)
