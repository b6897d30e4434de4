package decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins the last sticky row (isSticky(position)) above the first visible one to the top of the list,
 * applies itemOffsets to every item and hands touches to touchListener with the pinned header.
 * With pushByNextHeader the next sticky row pushes the pinned one up as it arrives; without it the
 * pinned header is swapped once the next one reaches the top.
 */
class StickyItemDecoration(
    recyclerView: RecyclerView,
    private val pushByNextHeader: Boolean,
    private val isSticky: (Int) -> Boolean,
    private val itemOffsets: RecyclerView.ItemDecoration,
    private val touchListener: ScrollTopTouchListener,
) : RecyclerView.ItemDecoration() {

    /** The pinned header's position and holder, null while none is pinned. */
    private var header: Pair<Int, RecyclerView.ViewHolder>? = null
    private var headerItemId = RecyclerView.NO_ID

    init {
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
                touchListener.onTouch(rv, e, header)
        })
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        itemOffsets.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        @Suppress("UNCHECKED_CAST")
        val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        val topChild = parent.getChildAt(0)
        val topPosition = if (topChild == null) RecyclerView.NO_POSITION else parent.getChildAdapterPosition(topChild)
        val headerPosition = if (adapter == null || topPosition == RecyclerView.NO_POSITION) null
        else (topPosition downTo 0).firstOrNull { it < adapter.itemCount && isSticky(it) }
        if (adapter == null || headerPosition == null) {
            header = null
            return
        }
        val view = headerHolder(parent, adapter, headerPosition).itemView

        var offset = 0
        if (pushByNextHeader) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION && position > headerPosition && isSticky(position)) {
                    if (child.top < view.height) offset = child.top - view.height
                    break
                }
            }
        }
        c.save()
        c.translate(0f, offset.toFloat())
        view.draw(c)
        c.restore()
    }

    /** The header row's holder, bound and laid out to the list's width; reused while its item stays. */
    private fun headerHolder(
        parent: RecyclerView,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        position: Int,
    ): RecyclerView.ViewHolder {
        val itemId = adapter.getItemId(position)
        header?.let { (pinned, holder) ->
            if (adapter.hasStableIds() && pinned == position && itemId == headerItemId) return holder
        }
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        val view = holder.itemView
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        view.layout(parent.paddingLeft, 0, parent.paddingLeft + view.measuredWidth, view.measuredHeight)
        header = position to holder
        headerItemId = itemId
        return holder
    }
}
