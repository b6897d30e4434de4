/*
 * Five input kinds that carry no fields, told apart only by the constant itself.
 */
package com.dev.pimmer.ui.cart.dialogs;

public
enum PIMInputType {

    COMMENT(), PROMO(), PHONE(), PRODUCT_COMMENT(),

    PAYMENT_COMMENT()

}
