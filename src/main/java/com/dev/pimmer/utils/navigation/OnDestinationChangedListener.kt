package com.dev.pimmer.utils.navigation

import androidx.fragment.app.Fragment

/**
 * Told which screen NavigationUtil has just shown.
 */
interface OnDestinationChangedListener {
    fun onDestinationChanged(fragment: Fragment)
}
