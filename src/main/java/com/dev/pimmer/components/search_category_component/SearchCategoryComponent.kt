/*
 * A LinearLayout that inflates a sort bar and a categories RecyclerView and passes clicks from
 * both to callbacks set by its user. Catalogs go in through submitCatalogs, which prepends an
 * empty placeholder item while the sort bar is visible, and selections come back through
 * onCatalogClicked. setOnCatalogClicked and setOnSortClicked must be called before the first
 * click, since both callbacks are lateinit and throw UninitializedPropertyAccessException if read
 * unset. The other methods only change views: gap visibility, sort bar styling and the categories
 * margin.
 */
package com.dev.pimmer.components.search_category_component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.models.CatalogModel

// Categories list component with a sort button
class SearchCategoryComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var onSortClicked: () -> Unit

    private lateinit var onCatalogClicked: (CatalogModel?) -> Unit

    private var adapter: SearchCategoriesAdapter

    var sortIsHidden = false

    init {
        LayoutInflater.from(context).inflate(
            R.layout.component_search_categories, this, true
        )

        adapter = SearchCategoriesAdapter(object : SearchCategoriesAdapter.OnCatalogClickListener {
            override fun onCatalogSelected(catalog: CatalogModel?) {
                onCatalogClicked.invoke(catalog)
            }
        })
        // Rows in this component highlight when clicked and report null when deselected.
        adapter.isSelectable = true

        val layoutSort = findViewById<LinearLayoutCompat>(R.id.pim_layoutSort)
        val textViewSort = findViewById<TextView>(R.id.pim_textViewSort)

        findViewById<RecyclerView>(R.id.pim_recyclerView_categories).apply {
            this.adapter = this@SearchCategoryComponent.adapter
        }

        // Setup of the onClick listener for the sort bar
        layoutSort.setOnClickListener {
            onSortClicked.invoke()
        }
    }

    fun submitCatalogs(catalogs: List<CatalogModel>) {
        val adaptedCatalogs = ArrayList<CatalogModel>()
        adapter.isPlaceholderShown = false
        // Example: with the sort bar visible, three catalogs give four items, and the blank
        // CatalogModel at index 0 is drawn empty by the adapter; after hideSort the same three
        // catalogs give three items.
        if (!sortIsHidden) {
            // Set again on each submission, so it is cleared once the sort is hidden.
            adapter.isPlaceholderShown = true
            adaptedCatalogs.add(CatalogModel())
        }

        adaptedCatalogs.addAll(catalogs)

        // submitList diffs against the previous list with CatalogDiffCallback, and the adapter
        // then remaps its selected position to the new indices.
        adapter.submitList(adaptedCatalogs)
    }

    // Shows the zero gap and hides the 16 dp gap
    fun showSmallGap() {
        findViewById<View>(R.id.pim_gap0).visibility = View.VISIBLE
        findViewById<View>(R.id.pim_gap16).visibility = View.GONE
    }

    // Sets the 16 dp gap
    fun showLargeGap() {
        findViewById<View>(R.id.pim_gap16).visibility = View.VISIBLE
        findViewById<View>(R.id.pim_gap0).visibility = View.GONE
    }

    // Sets up the sort bar to active when it contain the selected sorting
    // else the sort bar is inactive
    fun setSortActive(sortIsSelected: Boolean) {
        val layoutSort = findViewById<LinearLayoutCompat>(R.id.pim_layoutSort)
        val iconSort = findViewById<ImageView>(R.id.pim_iconSort)
        val textViewSort = findViewById<TextView>(R.id.pim_textViewSort)

        // Uses the same colors and drawables as a selected or unselected catalog row.
        if (sortIsSelected) {
            iconSort.setColorFilter(
                ContextCompat.getColor(layoutSort.context, R.color.pim_white_shade)
            )

            textViewSort.setTextColor(
                ContextCompat.getColor(
                    layoutSort.context, R.color.pim_white_shade
                )
            )

            layoutSort.setBackgroundResource(R.drawable.bg_outlined_black_rounded_rect_filled_pim)
        } else {
            iconSort.setColorFilter(
                ContextCompat.getColor(layoutSort.context, R.color.pim_black_shade)
            )
            textViewSort.setTextColor(
                ContextCompat.getColor(
                    layoutSort.context, R.color.pim_black_shade
                )
            )
            layoutSort.setBackgroundResource(R.drawable.bg_outlined_black_rounded_rect_pim)
        }
    }

    fun setOnCatalogClicked(onCatalogClicked: (CatalogModel?) -> Unit) {
        this.onCatalogClicked = onCatalogClicked
    }

    fun setOnSortClicked(onSortClicked: () -> Unit) {
        this.onSortClicked = onSortClicked
    }

    fun hideSort() {
        // Only affects later submitCatalogs calls; a list already shown keeps its blank first item
        // until catalogs are submitted again.
        sortIsHidden = true
        findViewById<LinearLayoutCompat>(R.id.pim_layoutSort).visibility = View.GONE
    }

    fun resetCategoriesMargin() {
        val categoriesLayout = findViewById<ConstraintLayout>(R.id.pim_constraintLayoutCategories)
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the cast requires the
        // categories layout's parent to be a LinearLayout.
        val layoutParams = categoriesLayout.layoutParams as LayoutParams
        layoutParams.leftMargin = 0

        // Assigning the params back makes the view lay out again with the new margin.
        categoriesLayout.layoutParams = layoutParams
    }

    companion object
}
