package spacing

import extensions.dpToPx

/**
 * Spacings shared by list decorations.
 */
object SpacingValues {
    /** Room under a list's last row, so the button floating over the list does not cover it. */
    fun bottomSpacing(): Int = 88.dpToPx()
}
