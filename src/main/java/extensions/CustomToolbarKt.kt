package extensions

import com.dev.pimmer.ui.views.CustomToolbar

/** Ends the toolbar's loading state: its progress bar goes away. */
fun clearToolbarState(toolbar: CustomToolbar) {
    toolbar.binding.pimProgressBar.hide()
}
