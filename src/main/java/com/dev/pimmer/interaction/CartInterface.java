/*
 * Contract for a cart. It covers adding items, quantity lookups per item kind, load and empty
 * checks, promo state and clearing. It also holds a helper that fills in default arguments for the
 * three-argument add.
 */
package com.dev.pimmer.interaction;

import com.dev.pimmer.models.CartOffer;
import com.dev.pimmer.models.Offer;
import com.dev.pimmer.models.ProductResponse;
import com.dev.pimmer.models.RecommendedProduct;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface CartInterface {

    void add(CartOffer cartOffer);
    void add(RecommendedProduct product, double quantity, Function1<? super ProductResponse, Unit> callback);
    Double quantityFor(ProductResponse product);
    Double quantityFor(RecommendedProduct multiOffer);
    Double quantityFor(Offer offer);
    boolean isCartEmpty();
    boolean cartLoaded();
    void reloadCartWithCards();
    void setPromoActive(String promo);
    Boolean isPromoActive(String offerId);
    Boolean isMultiOfferInCart(RecommendedProduct multiOffer);
    void cleanCart();

    public static final class CartDefaults {
        // Applies the default arguments of add() selected by the mask bits.
        public static void add(CartInterface cart, RecommendedProduct product, double quantity, Function1 callback, int mask, Object handler) {
            // A non-null handler is refused with UnsupportedOperationException before any argument
            // is touched.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: add");
            } else {
                // Bit 2 resets quantity to 0.0 and bit 4 drops the callback. For example, mask 6
                // calls add(product, 0.0, null), while mask 0 passes both arguments through
                // unchanged.
                if ((mask & 2) != 0) {
                    quantity = 0.0D;
                }

                if ((mask & 4) != 0) {
                    callback = null;
                }

                cart.add(product, quantity, callback);
            }
        }
    }

}
