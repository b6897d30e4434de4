package decoration

import androidx.recyclerview.widget.RecyclerView

/** The item offsets StickyItemDecoration applies; subclasses override getItemOffsets. */
open class ItemOffsetDecoration : RecyclerView.ItemDecoration()
