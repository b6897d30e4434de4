/*
 * A horizontal bar that inflates its PimBottomNavigationItem children, keeps one of them selected
 * and reports taps to a single listener as the number mapped to the tapped view's id in itemIds.
 * Taps do nothing until markReady or setReady(true) has been called. A second tap on the already
 * selected store or catalog item asks NavigationUtil to navigate back to that tab's base instead
 * of reselecting it. The item mapped to 0 never changes the selection; it only notifies the
 * listener, and its title and icon are changed through setCatalogTitle and setCatalogIcon.
 */
package com.dev.pimmer.utils.navigation

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dev.pimmer.R
import extensions.setDebouncedClickListener

class BottomNavigationView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Maps each number to a child view id; selectItem searches it in reverse, from the tapped
     * view's id back to the number.
     */
    private val itemIds = mapOf(
        1 to R.id.pim_storeFragment,
        2 to R.id.pim_catalogFragment,
        3 to R.id.pim_infoFragment,
        0 to R.id.pim_finishActivity
    )

    private var selectedItem: PimBottomNavigationItem? = null
    private var onItemClickListener: ((Int) -> Unit)? = null
    /**
     * Checked first in selectItem; while false, every tap and every selectItemById call is
     * dropped, the 0 item included.
     */
    private var ready = false

    fun markReady() {
        ready = true
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.pim_bottom_navigation_view, this, true)
        orientation = HORIZONTAL

        // For store and catalog, a tap on the current item is a request to return to that tab's
        // base and never reaches selectItem.
        findViewById<PimBottomNavigationItem>(R.id.pim_storeFragment).setOnClickListener {
            if (it == selectedItem) {
                NavigationUtil.getInstance().navigateBackToBase(TabId.STORE)
            } else {
                selectItem(it as PimBottomNavigationItem)
            }
        }
        findViewById<PimBottomNavigationItem>(R.id.pim_catalogFragment).setOnClickListener {
            if (it == selectedItem) {
                NavigationUtil.getInstance().navigateBackToBase(TabId.CATALOG)
            } else {
                selectItem(it as PimBottomNavigationItem)
            }
        }
        findViewById<PimBottomNavigationItem>(R.id.pim_infoFragment).setOnClickListener { selectItem(it as PimBottomNavigationItem) }

        // This item registers through setDebouncedClickListener with a 500 ms window instead of a
        // plain click listener.
        findViewById<PimBottomNavigationItem>(R.id.pim_finishActivity).setDebouncedClickListener(
            debounceTimeMs = 500
        ) { view ->
            selectItem(view as PimBottomNavigationItem)
        }
        // Store starts selected without invoking the listener, so the first tap on store already
        // counts as a reselect.
        selectedItem = findViewById(R.id.pim_storeFragment)
        selectedItem?.isSelected = true
    }

    private fun selectItem(item: PimBottomNavigationItem) {
        if (!ready) return

        // Unknown item ids map to 5
        val id =
            itemIds.entries.find { it.value == item.id }?.key ?: 5
        // Id 0 notifies and returns before the selection check, so the highlighted tab is
        // unchanged; for example, tapping it while store is selected invokes the listener with 0
        // and store stays selected.
        if (id == 0) {
            onItemClickListener?.invoke(id)
            return
        }
        if (item == selectedItem) {
            return
        }
        selectedItem?.isSelected = false
        selectedItem = item
        selectedItem?.isSelected = true
        onItemClickListener?.invoke(id)
    }

    fun selectItemById(itemId: Int) {
        // itemId should be one of the child ids; a child whose id is not in itemIds reaches the
        // listener as 5.
        val item: PimBottomNavigationItem = findViewById(itemId)
        selectItem(item)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setReady(isReady: Boolean) {
        ready = isReady
    }

    fun setCatalogTitle(title: String) {
        findViewById<PimBottomNavigationItem>(R.id.pim_finishActivity).setTitle(title)
    }

    fun setCatalogIcon(drawable: Drawable) {
        findViewById<PimBottomNavigationItem>(R.id.pim_finishActivity).setIcons(drawable)
    }

    companion object
}
