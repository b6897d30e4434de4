/*
 * Shared, stateless click handler that navigates back from the cart and then switches to the
 * catalog tab; getInstance always returns the same object.
 */
package com.dev.pimmer.ui.cart

import android.view.View
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.navigation.TabId

class CartCatalogClickListener : (View) -> Unit {
    companion object {
        private val instance = CartCatalogClickListener()

        fun getInstance(): CartCatalogClickListener {
            return instance
        }
    }

    override fun invoke(it: View) {
        NavigationUtil.getInstance().navigateBack()
        NavigationUtil.getInstance().navigateToTab(TabId.CATALOG)
    }
}
