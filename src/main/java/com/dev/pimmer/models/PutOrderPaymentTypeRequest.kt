/*
 * Pairs a pay system id with an optional card id, null by default.
 */
package com.dev.pimmer.models

data class PutOrderPaymentTypeRequest(
    val paySystemId: String,
    val cardId: String? = null,
)
