/*
 * Handles toolbar clicks: tapping the first icon runs the default handling, then navigates to the
 * cart.
 */
package com.dev.pimmer.ui.catalogSubcategories

import android.view.View
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil

class ToolbarListener : CustomToolbar.Listener {
    override fun onFirstIconClick(view: View) {
        super.onFirstIconClick(view)
        NavigationUtil.getInstance().goToCart()
    }
}
