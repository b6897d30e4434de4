package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView decoration whose offsets come from an ItemSpacing. */
class ItemDecorationAdapter(private val spacing: ItemSpacing) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        spacing.getItemOffsets(outRect, view, parent, state)
    }
}
