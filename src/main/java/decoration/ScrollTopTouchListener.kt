package decoration

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Touches on a list that shows a sticky header. header is the pinned header's adapter position and
 * holder, or null when none is pinned. Returning true consumes the touch.
 */
interface ScrollTopTouchListener {
    fun onTouch(
        recyclerView: RecyclerView,
        motionEvent: MotionEvent,
        pair: Pair<Int, RecyclerView.ViewHolder>?,
    ): Boolean
}
