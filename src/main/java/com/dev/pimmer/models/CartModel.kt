/*
 * Holds a cart snapshot (amounts, items, payment and delivery data) together with the errors
 * reported for it. The error helpers pick errors by type or code. setErrorForItems then copies
 * per-offer error details onto the matching products, changing those product objects in place
 * while the lists stay the same.
 */
package com.dev.pimmer.models

data class CartModel(
    val orderId: String = "",
    val delivery: Float = 0f,
    val deliveryDate: String = "",
    val deliveryFormated: String = "",
    val deliveryTime: String = "",
    val deliveryTimeId: String = "",
    val discount: Float = 0f,
    val discountFormated: String = "",
    val error: List<Error> = listOf(),
    val items: List<ProductResponse> = listOf(),
    val itemsDisabled: List<ProductResponse> = listOf(),
    val paySystemId: String = "",
    val shipping: Shipping = Shipping(),
    val subtotal: Float = 0f,
    val contactPhone: String = "",
    val subtotalFormated: String = "",
    val subtotalWithoutDiscountFormated: String = "",
    val total: Float = 0f,
    val totalFormated: String = "",
    val cashbackTotal: Float = 0f,
    val cashbackTotalFormated: String = "",
    val comment: String = "",
    val payment: PaymentSystem? = null,
    val mustBePayed: Boolean = false,
    val promocode: String = "",
    val coupons: List<Coupon> = listOf(),
    val additionalCost: AdditionalCost? = null
) {
    /**
     * Returns null when there are no errors, otherwise the first error of type "fatal", otherwise
     * the last one. For example, two non-fatal errors a then b give b.
     */
    fun getError(): Error? {
        if (error.isEmpty())
            return null
        error.forEach { if (it.type == "fatal") return it }
        return error.last()
    }

    fun getError(code: String): Error? {
        // When several errors share a code, only the first one is ever returned.
        error.forEach { if (it.code == code) return it }
        return null
    }

    fun hasFatal(): Boolean {
        error.forEach { if (it.type == "fatal") return true }
        return false
    }


    /**
     * Searches only the first error with code "cartItem"; if two entries share an offerId, the
     * earlier one wins.
     */
    private fun getErrorForItem(offerId: String): ErrorItem? {
        val cartItemError = getError("cartItem")
        if (cartItemError != null) {
            cartItemError.items.forEach {
                if (it.offerId == offerId)
                    return it
            }
        }
        return null
    }

    private fun getErrorForItemDisabled(offerId: String): ErrorItem? {
        val cartItemDisabledError = getError("cartItemDisabled")
        if (cartItemDisabledError != null) {
            cartItemDisabledError.items.forEach {
                if (it.offerId == offerId)
                    return it
            }
        }
        return null
    }

    fun setErrorForItems() {
        items.forEach { item ->
            getErrorForItem(item.offerId)?.let {
                // A missing productId becomes "" and a missing quantity 0.0. Items with no
                // matching entry keep whatever error they already had.
                item.error = ProductResponseError(
                    it.message,
                    it.offerId,
                    it.productId ?: "",
                    it.quantity ?: 0.0,
                    "cartItem"
                )
            }
        }
        // Disabled items are matched against the "cartItemDisabled" error, and the error is tagged
        // with that code.
        itemsDisabled.forEach { item ->
            getErrorForItemDisabled(item.offerId)?.let {
                item.error = ProductResponseError(
                    it.message,
                    it.offerId,
                    it.productId ?: "",
                    it.quantity ?: 0.0,
                    "cartItemDisabled"
                )
            }
        }
    }
}
