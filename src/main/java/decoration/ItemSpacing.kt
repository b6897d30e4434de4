package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import extensions.dpToPx

/**
 * The offsets of a list's items, as ItemDecorationAdapter applies them. The companion holds the
 * spacings the store lists share, in pixels.
 */
interface ItemSpacing {
    fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)

    companion object {
        /** Between the screen edge and the items. */
        fun edgeSpacing(): Int = 16.dpToPx()

        /** Between sections and around full-width rows. */
        fun wideSpacing(): Int = 12.dpToPx()

        /** Half the gap between two items side by side or one under the other. */
        fun rowSpacing(): Int = 6.dpToPx()
    }
}
