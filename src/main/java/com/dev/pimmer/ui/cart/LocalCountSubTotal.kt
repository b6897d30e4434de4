package com.dev.pimmer.ui.cart

import extensions.formatDecimal
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

internal fun localCountSubTotal(userOffer: Ref.ObjectRef<BigDecimal>, merchantOffer: Ref.ObjectRef<BigDecimal>, currency: String, model:CartViewModel) {

    var merchantOfferFinal = ""

    val userOfferFinal = userOffer.element.formatDecimal() + " $currency"
    // signum() keeps the fraction, so an offer below one, such as 0.50, also fills the merchant
    // text.
    if(merchantOffer.element.signum() != 0)
        merchantOfferFinal = "${merchantOffer.element.formatDecimal()}" + " $currency"

    model._messageLiveData.value = Pair(userOfferFinal,merchantOfferFinal)
}
