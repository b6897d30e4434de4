package utils

import extensions.dpToPx

/**
 * Paddings of the dividers between grouped views.
 */
object DividerUtils {
    /** Divider padding of the product page's floating buttons: 8 dp in pixels. */
    fun padding(): Int = 8.dpToPx()
}
