/*
 * A base row holder that changes a product's cart quantity from a list. The first tap, plus and
 * minus change a local quantity, write it into the product and send it to the cart delegate, and
 * the delegate's response updates the label. Subclasses supply the views and the open, close,
 * plusColor and openProduct hooks, which do nothing by default. quantity, quantityStock and
 * offerId belong to each holder, and a response is shown only when its offerId matches this
 * holder's.
 */
package com.dev.pimmer.ui.views

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import utils.QuantityFormatter

import extensions.hide
import extensions.show

import com.dev.pimmer.R
import com.dev.pimmer.interaction.CartInterface
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.ProductResponse
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.ui.dialogs.signin.SigninPromptNavigationDestination
import com.dev.pimmer.utils.navigation.NavigationUtil

import app.session.SessionManager

import java.math.BigDecimal
import java.math.RoundingMode

abstract class PIMLocalCartItemViewHolder(val root: View) : RecyclerView.ViewHolder(root) {

    open val addToCartMiniBlock: View? = null
    open val productNumberTextView: TextView? = null
    open val progressBar: ProgressBar? = null

    var quantity: Double = 0.0
    var quantityStock: Double = 0.0
    var offerId: String = ""

    open fun plusColor() { }
    open fun openProduct(product: RecommendedProduct) { }
    open fun open() { }
    open fun close() { }

    /**
     * A product without offers opens instead, and a logged-out user is sent to sign in. With a
     * loaded cart, the quantity is read from the cart (0 when absent) and quantityMin is added on
     * top. Without a loaded cart, one step is added through productAdd.
     */
    fun firstToggle(product: RecommendedProduct) {
        if (product.offers.isNullOrEmpty()) {
            openProduct(product)
        } else {
            if (!SessionManager.isLoggedIn) {
                NavigationUtil.getInstance().openSignIn(SigninPromptNavigationDestination.PRODUCT_ADD)
            } else {
                val cartDelegate = SDKInteraction.cartDelegate
                if (cartDelegate != null && cartDelegate.cartLoaded()) {
                    val quantity = SDKInteraction.cartDelegate?.quantityFor(product)
                    if (quantity != null) {
                        this.quantity = quantity.toDouble()
                        product.quantity = quantity.toDouble()
                        firstProductAdd(productNumberTextView, product)
                    } else {
                        this.quantity  = 0.0
                        product.quantity = 0.0
                        firstProductAdd(productNumberTextView, product)
                    }
                    open()
                } else {
                    productAdd(productNumberTextView, product)
                }
            }
        }
    }

    fun firstProductAdd(quantityTextView: TextView?, product: RecommendedProduct) {
        // A quantityStock of 0 means no limit; with a stock of 5 and a quantity of 5, nothing is
        // added.
        if (quantityStock == 0.0 || quantityStock > product.quantity) {
            quantityControllerWithDelta(quantityTextView, product, product.quantityMin)
        }
    }

    fun productIncrease(quantityTextView: TextView?, product: RecommendedProduct) {
        if (quantityStock == 0.0 || quantityStock > product.quantity) {
            quantityControllerWithDelta(
                quantityTextView,
                product,
                if (product.quantity < product.quantityMin) product.quantityMin - product.quantity else product.quantityStep
            )
        }
    }

    fun productDecrease(quantityTextView: TextView?, product: RecommendedProduct) {
        // Only an exact match with quantityMin removes the item here; otherwise a step is taken,
        // and quantityControllerWithDelta may still remove it.
        if (product.quantity == product.quantityMin) {
            quantityClose(product)
        } else {
            quantityControllerWithDelta(quantityTextView, product, -product.quantityStep)
        }
    }

    fun productAdd(quantityTextView: TextView?, product: RecommendedProduct) {
        // Does nothing when logged out. The progress bar shown here stays until showResult hides
        // it, and a null response calls close instead.
        if (SessionManager.isLoggedIn) {
            progressBar?.show()
            addToCartMiniBlock?.hide()
            SDKInteraction.cartDelegate?.let { cart ->
                CartInterface.CartDefaults.add(
                    cart,
                    product,
                    product.quantityStep,
                    { response: ProductResponse? ->
                        response?.let {
                            showResult(quantityTextView, it)
                        } ?: close()
                    },
                    0,
                    null
                )
            }
        }
    }

    private fun quantityControllerWithDelta(quantityTextView: TextView?, product: RecommendedProduct, delta: Double) {
        // A decrease with at most one step left (within 0.0001) removes the item; a quantity of
        // 0.5 with a step of 0.5 and a delta of -0.5 closes.
        if ((quantity - product.quantityStep) <= 0.0001 && delta < 0) {
            quantityClose(product)
        } else {
            // A delta that would take the quantity below zero is dropped whole rather than
            // clamped.
            quantity += if (quantity + delta < 0) 0.0 else delta
            // Two-decimal HALF_EVEN rounding removes floating drift: 0.1 added three times gives
            // 0.30000000000000004, which is stored as 0.3.
            quantity = BigDecimal.valueOf(quantity).setScale(2, RoundingMode.HALF_EVEN).toDouble()

            // Falls back to the default measure string when the product has no unit.
            val unit = product.unit ?: quantityTextView?.context?.getString(R.string.pim_product_number_of_items_default_measure)

            quantityTextView?.text = quantityTextView?.context?.getString(
                    R.string.pim_product_number_of_items,
                    QuantityFormatter.format(quantity.toFloat()),
                    unit
            )

            // Set before the cart call, so the delegate and later increase or decrease checks see
            // the new value.
            product.quantity = quantity
            plusColor()

            // Mask 2: the quantity takes its default; the delegate reads product.quantity.
            SDKInteraction.cartDelegate?.let { cart ->
                CartInterface.CartDefaults.add(
                    cart,
                    product,
                    0.0,
                    { response: ProductResponse? ->
                        showResult(quantityTextView, response, false)
                    },
                    2,
                    null
                )
            }
        }
    }

    private fun quantityClose(product: RecommendedProduct) {
        close()
        // Both the product and the holder return to 0 before the cart call, which passes flag 6
        // and no callback.
        product.quantity = 0.0
        quantity = 0.0
        SDKInteraction.cartDelegate?.let { CartInterface.CartDefaults.add(it, product, 0.0, null, 6, null) }
    }

    private fun showResult(quantityTextView: TextView?, response: ProductResponse?, onAdd: Boolean = true) {
        response?.let {
            // A response for another offer is ignored, and the progress bar is not hidden either.
            if (it.offerId != offerId) return
            open()
            if (onAdd) {
                quantity = it.quantity
                if (SessionManager.isLoggedIn) {
                    // When logged in, the cart's own count overrides the response quantity; a null
                    // from the delegate keeps the response value.
                    quantity = SDKInteraction.cartDelegate?.quantityFor(it)?.toDouble() ?: quantity
                }
                val unit = it.unit

                quantityTextView?.text = quantityTextView?.context?.getString(
                    R.string.pim_product_number_of_items,
                    QuantityFormatter.format(quantity.toFloat()),
                    unit
                )
            }
            progressBar?.hide()
        } ?: close()
    }
}
