/*
 * Wraps a RecyclerView in a pull-to-refresh layout to build a paged grid, with a progress bar and
 * an empty/error panel. The host assigns an adapter that extends PaginationAdapter and a
 * PaginationListener. Scrolling near the end, or pulling to refresh, sets isUpdate and asks the
 * listener for data. The host then answers with updateItems, or with finishLoading or showError,
 * and each of these clears isUpdate. A 6-column GridLayoutManager and a sticky-item decoration use
 * the adapter's view types to decide spans and spacing.
 */
package com.dev.pimmer.ui.views.pagination

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PaginationViewBinding
import app.session.SessionManager
import decoration.ItemSpacing
import decoration.ScrollTopTouchListener
import decoration.StickyItemDecoration
import com.dev.pimmer.R
import com.dev.pimmer.models.MainPageLoading
import com.dev.pimmer.models.MainPageStickySection
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.MainPageAdapter
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.RecommendedItemDisplayType
import extensions.hide
import extensions.show
import kotlin.math.abs

class PimPaginationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Base adapter that the view drives; subclasses supply view types and binding and must
     * implement updateList, typically through prepareMListToLoadingState.
     */
    abstract class PaginationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        protected var mList: MutableList<Any> = mutableListOf()
        val currentList = mList
        override fun getItemCount(): Int {
            return mList.size
        }

        /**
         * Receives the next full list for display; endReached tells the adapter whether a trailing
         * loading row is still wanted.
         */
        abstract fun updateList(list: List<Any>, endReached: Boolean = false)

        /**
         * Empties the backing list and redraws everything; pull-to-refresh calls it before asking
         * the listener for new data.
         */
        open fun refresh() {
            mList.clear()
            notifyDataSetChanged()
        }

        /**
         * Returns the full grid width of 6 for every position, whatever the position.
         */
        fun getItemSpan(position: Int): Int {
            return 6
        }

        /**
         * Removes a trailing MainPageLoading already in mList, then returns the given list with a
         * new loading row appended unless endReached is true. For example, a 10-item list with
         * endReached false comes back with 11 entries, the last a MainPageLoading given a random
         * id in 0..999999999999.
         */
        fun prepareMListToLoadingState(list: List<Any>, endReached: Boolean): List<Any> {
            if (mList.isNotEmpty() && mList.last() is MainPageLoading) mList.removeAt(mList.lastIndex)
            return if (!endReached) {
                list + listOf(MainPageLoading(abs((0L..999999999999L).random())))
            } else list
        }
    }

    /**
     * Inflated in init and used by every method that touches the child views.
     */
    var binding: PaginationViewBinding
    var listener: PaginationListener? = null

    /**
     * Setting this turns on stable ids before attaching the adapter. RecyclerView throws if stable
     * ids are changed once observers are registered, which is why the hasObservers check comes
     * first.
     */
    var adapter: PaginationAdapter? = null
        set(value) {
            field = value
            if (value != null && !value.hasObservers()) value.setHasStableIds(true)
            binding.pimRecyclerView.adapter = value
        }

    /**
     * True while a load or refresh is pending; it blocks further load-more and refresh requests
     * until updateItems, finishLoading or showError resets it.
     */
    var isUpdate: Boolean = false
    var endReached: Boolean = false
    /**
     * Running total of vertical scroll deltas in pixels, kept by the scroll listener and read by
     * the touch listener to gate scroll-to-top.
     */
    var scrollPosition = 0


    /**
     * Six spans per row, so a span of 6 fills a row, 3 gives two per row and 2 gives three per
     * row.
     */
    val manager = GridLayoutManager(context, 6)

    /**
     * Callbacks to the host: getPreloadOffset sets how many items from the end load-more fires,
     * onRefresh and onLoadMore request data, and onScrollToTop has an empty default.
     */
    interface PaginationListener {

        fun getPreloadOffset(): Int

        fun onRefresh()

        fun onLoadMore()
        fun onScrollToTop() {}
    }

    init {
        // Inflated without a parent, so the layout params are set by hand and the root is added as
        // a child at the end of init.
        binding = PaginationViewBinding.inflate(LayoutInflater.from(context))
        binding.root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setupViews()

        // Each empty-state attribute that is absent hides its view, so a layout that sets none
        // shows a bare empty panel.
        val array = context.obtainStyledAttributes(attrs, R.styleable.PimPaginationView)

        array.getDrawable(R.styleable.PimPaginationView_emptyIcon)?.let {
            binding.pimImageViewListEmptyIcon.setImageDrawable(it)
        } ?: binding.pimImageViewListEmptyIcon.hide()

        array.getString(R.styleable.PimPaginationView_emptyTitle)?.let {
            binding.pimTextViewListEmptyTitle.text = it
        } ?: binding.pimTextViewListEmptyTitle.hide()


        array.getString(R.styleable.PimPaginationView_emptyCaption)?.let {
            binding.pimTextViewListEmptySubtitle.text = it
        } ?: binding.pimTextViewListEmptySubtitle.hide()
        array.recycle()

        addView(binding.root)
    }

    private fun isProgressVisible() = binding.pimProgressBar.visibility == View.VISIBLE

    /**
     * Builds the StickyItemDecoration from three parts: a predicate for MainPageStickySection
     * rows, per-view-type item offsets and a touch handler.
     */
    private fun setupItemSizeCalculations() {
        val recyclerView = binding.pimRecyclerView

        // Guards against positions past the list size before checking for a MainPageStickySection
        // entry, and yields false when there is no adapter.
        val isStickySection = { position: Int ->
            val viewType = adapter?.getItemViewType(position)
            position < adapter?.currentList?.size ?: 0 && adapter?.currentList?.get(position) is MainPageStickySection
        }

        val itemOffsets = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val pos = parent.getChildAdapterPosition(view)
                val viewType = adapter?.getItemViewType(pos)
                when (viewType) {

                    MainPageAdapter.STORE_DATA -> {
                        outRect.left = ItemSpacing.edgeSpacing()
                        outRect.right = ItemSpacing.edgeSpacing()
                        outRect.bottom = 0
                        outRect.top = ItemSpacing.edgeSpacing()
                    }
                    MainPageAdapter.SECTION -> {
                        outRect.left =ItemSpacing.edgeSpacing()
                        outRect.right = ItemSpacing.edgeSpacing()
                        outRect.bottom = ItemSpacing.wideSpacing()
                        outRect.top = ItemSpacing.wideSpacing()
                    }
                    // Category cells span 2 of 6 columns, or sometimes 4. With span 2, column 0
                    // gets edge|0, column 2 gets wide|wide and column 4 gets 0|edge, since 4+2 is
                    // 6. With span 4, column 0 gets edge|wide and column 2 gets wide|edge.
                    MainPageAdapter.CATEGORY -> {
                        val params = view.layoutParams as GridLayoutManager.LayoutParams
                        val column = params.spanIndex
                        val span = params.spanSize
                        outRect.left = if (column == 0) ItemSpacing.edgeSpacing() else 0
                        outRect.right = if (column + span == 6) ItemSpacing.edgeSpacing() else 0

                        if (column == 0 && span == 4) {
                            outRect.right = ItemSpacing.wideSpacing()
                        }
                        if (column == 2 && span != 4) {
                            outRect.right = ItemSpacing.wideSpacing()
                            outRect.left = ItemSpacing.wideSpacing()
                        }
                        if (column == 2 && span == 4) {
                            outRect.left = ItemSpacing.wideSpacing()
                        }
                        outRect.top = ItemSpacing.rowSpacing()
                        outRect.bottom = ItemSpacing.rowSpacing()

                        // Left and right were worked out for left-to-right order, so they are
                        // swapped when the grid is laid out right to left.
                        if (parent.layoutDirection == RecyclerView.LAYOUT_DIRECTION_RTL) {
                            val left = outRect.left
                            outRect.left = outRect.right
                            outRect.right = left
                        }
                    }
                    // Two-per-row cells (span 3) get the edge margin on the outer side and row
                    // spacing toward the neighbour. Full-width cells get edge margins on both
                    // sides.
                    MainPageAdapter.PRODUCT, MainPageAdapter.MORE -> {
                        if ((view.layoutParams as GridLayoutManager.LayoutParams).spanSize == 3) {
                            val params = view.layoutParams as GridLayoutManager.LayoutParams
                            val column = params.spanIndex
                            if (column == 0) {
                                outRect.left = ItemSpacing.edgeSpacing()
                                outRect.right = ItemSpacing.rowSpacing()
                            } else {
                                outRect.left = ItemSpacing.rowSpacing()
                                outRect.right = ItemSpacing.edgeSpacing()
                            }
                            if (parent.layoutDirection == RecyclerView.LAYOUT_DIRECTION_RTL) {
                                val left = outRect.left
                                outRect.left = outRect.right
                                outRect.right = left
                            }
                        } else {
                            outRect.left = ItemSpacing.edgeSpacing()
                            outRect.right = ItemSpacing.edgeSpacing()
                        }
                        outRect.bottom = ItemSpacing.wideSpacing()
                    }
                    else -> {
                        outRect.left = 0
                        outRect.right = 0
                        outRect.bottom = if (viewType == MainPageAdapter.PROMOS || viewType == MainPageAdapter.CATALOG_LIST) ItemSpacing.wideSpacing()
                        else 0
                        outRect.top = 0
                    }
                }
            }
        }
        val touchListener = object : ScrollTopTouchListener {
            override fun onTouch(
                recyclerView: RecyclerView,
                motionEvent: MotionEvent,
                pair: Pair<Int, RecyclerView.ViewHolder>?,
            ): Boolean {
                // A press at or above the bottom of the view holder in the supplied pair is
                // consumed as a scroll-to-top request, but only after more than 50 px of
                // accumulated scroll.
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    val y = motionEvent.y
                    val borderFrom = pair?.second?.itemView?.bottom ?: 0
                    if (y <= borderFrom && scrollPosition > 50) {
                        this@PimPaginationView.listener?.onScrollToTop()
                        return true
                    }
                }
                return false
            }
        }
        val decorator = StickyItemDecoration(
            recyclerView, false, isStickySection, itemOffsets, touchListener
        )
        recyclerView.addItemDecoration(decorator)
    }

    private fun setupScrollListener() {
        binding.pimRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Accumulated before the isUpdate check, so the offset stays current even while a
                // load is pending.
                scrollPosition += dy
                if (!isUpdate) {
                    val totalItemCount = adapter?.itemCount ?: 0
                    val preloadBorder = listener?.getPreloadOffset() ?: 0
                    // For example, with 40 items and a preload offset of 5, load-more fires once
                    // the last visible index exceeds 35. Setting isUpdate right away stops
                    // repeated scroll events from firing it again.
                    if (manager.findLastVisibleItemPosition() > totalItemCount - preloadBorder) {
                        if (!isUpdate && !endReached) {
                            isUpdate = true
                            listener?.onLoadMore()
                        }
                    }
                    val last = manager.findLastVisibleItemPosition()
                    val vt = adapter?.getItemViewType(last)

                }
            }
        })
    }

    private fun setupPullToRefresh() {
        // Ignored while a load is pending. Otherwise the adapter is cleared before onRefresh, so
        // the new data replaces the old list instead of appending to it.
        binding.refreshLayout.setOnRefreshListener {
            if (!isUpdate) {
                adapter?.refresh()
                isUpdate = true
                listener?.onRefresh()
            }
        }
    }

    private fun setupGridSpanLookup() {
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Spans follow view type. PRODUCT uses a full row for the BLOCK and LIST templates
                // and a half row otherwise. MORE uses a half row only for GRID. Unknown types and
                // a missing adapter fill the whole row.
                return when (adapter?.getItemViewType(position)) {
                    MainPageAdapter.STORE_DATA, MainPageAdapter.SECTION -> 6
                    MainPageAdapter.CATEGORY -> 2
                    MainPageAdapter.PRODUCT -> {
                        when (SessionManager.storeTemp?.settings?.productPreviewTemplate) {
                            RecommendedItemDisplayType.BLOCK, RecommendedItemDisplayType.LIST -> 6
                            else -> 3
                        }
                    }
                    MainPageAdapter.MORE -> {
                        when (SessionManager.storeTemp?.settings?.productPreviewTemplate) {
                            RecommendedItemDisplayType.GRID -> 3
                            else -> 6
                        }
                    }
                    else -> 6
                }
            }
        }
    }

    private fun setupViews() {
        // The span lookup and decoration are installed on the manager before it is attached to the
        // RecyclerView.
        setupPullToRefresh()
        setupScrollListener()
        setupGridSpanLookup()
        setupItemSizeCalculations()

        binding.pimRecyclerView.layoutManager = manager
    }

    /**
     * Every argument left null hides its view, so each call fully resets the empty panel's
     * contents.
     */
    fun showEmptyState(@StringRes title: Int? = null, @StringRes subtitle: Int? = null, @DrawableRes icon: Int? = null) {
        if (title != null) {
            binding.pimTextViewListEmptyTitle.text = context.getString(title)
            binding.pimTextViewListEmptyTitle.show()
        } else binding.pimTextViewListEmptyTitle.hide()

        if (subtitle != null) {
            binding.pimTextViewListEmptySubtitle.text = context.getString(subtitle)
            binding.pimTextViewListEmptySubtitle.show()
        } else binding.pimTextViewListEmptySubtitle.hide()

        if (icon != null) {
            binding.pimImageViewListEmptyIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
            binding.pimImageViewListEmptyIcon.show()
        } else binding.pimImageViewListEmptyIcon.hide()
    }

    /**
     * Marks the end of paging, so scroll load-more stops until updateItems is given endReached
     * false, and it re-enables pull-to-refresh. The empty panel shows unless showEmpty is false.
     */
    fun finishLoading(showEmpty: Boolean = true) {
        endReached = true
        binding.refreshLayout.isRefreshing = false
        binding.pimProgressBar.hide()
        if (showEmpty) binding.pimEmpty.show()
        isUpdate = false
        binding.refreshLayout.isRefreshing = false
        binding.pimProgressBar.hide()
        binding.refreshLayout.isEnabled = true
    }

    fun showLoading() {
        // The centre progress bar appears only for a first load into an empty list when
        // pull-to-refresh isn't already spinning. While the bar shows, pull-to-refresh is disabled
        // so two loading indicators can't overlap.
        if (!binding.refreshLayout.isRefreshing) {
            if (adapter?.currentList?.isEmpty() == true) binding.pimProgressBar.show()
        }
        binding.pimEmpty.hide()
        binding.pimRecyclerView.show()

        if (isProgressVisible()) binding.refreshLayout.isEnabled = false
    }

    /**
     * Shows the empty panel in error colours and hides the list. Through finishLoading it also
     * marks the end of paging.
     */
    fun showError(@StringRes title: Int? = null, @StringRes subtitle: Int? = null, @DrawableRes icon: Int? = null) {
        showEmptyState(title, subtitle, icon)
        finishLoading()
        binding.pimRecyclerView.hide()
        binding.pimImageViewListEmptyIcon.setColorFilter(ContextCompat.getColor(context, R.color.pim_empty_cart_icon))
        binding.pimTextViewListEmptySubtitle.setTextColor(ContextCompat.getColor(context, R.color.pim_error_404_second_text_color))
        binding.refreshLayout.isEnabled = true
    }

    fun updateItems(list: List<Any>, endReached:Boolean) {
        this@PimPaginationView.endReached = endReached
        // The layout manager state is saved before the adapter swaps data and restored afterwards,
        // so the user's scroll position survives the update.
        val lastPosition = binding.pimRecyclerView.layoutManager?.onSaveInstanceState()
        adapter?.updateList(list, endReached)
        binding.pimRecyclerView.layoutManager?.onRestoreInstanceState(lastPosition)
        isUpdate = false
        binding.refreshLayout.isRefreshing = false
        binding.pimProgressBar.hide()
        binding.pimEmpty.hide()
        binding.pimRecyclerView.show()
        binding.refreshLayout.isEnabled = true
    }

    /**
     * Walks only the currently attached children and notifies a change just for
     * RecommendedGridViewHolder rows. Other rows and off-screen items are not rebound.
     */
    fun refreshGridItems() {
        val layoutManager = binding.pimRecyclerView.layoutManager
        if (layoutManager != null) {
            for (i in 0 until layoutManager.childCount) {
                val view = layoutManager.getChildAt(i)
                if (view == null) continue
                val pos = layoutManager.getPosition(view)
                when (val viewHolder = binding.pimRecyclerView.findViewHolderForAdapterPosition(pos)) {
                    is MainPageAdapter.RecommendedGridViewHolder -> {
                        adapter?.notifyItemChanged(pos)
                    }
                }
            }
        }
    }

    companion object
}
