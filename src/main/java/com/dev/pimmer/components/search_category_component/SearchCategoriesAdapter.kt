/*
 * Feeds a list of catalogs to a RecyclerView and tracks at most one highlighted row through
 * selectedPosition and selectedBinding. Binding paints each row from those two fields. Clicks
 * change them and then call OnCatalogClickListener, which gets null when the highlighted row is
 * clicked again. onCurrentListChanged keeps selectedPosition on the same item after a new list
 * arrives. isSelectable and isPlaceholderShown are read on every bind or click.
 */
package com.dev.pimmer.components.search_category_component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemSearchCategoriesBinding
import com.dev.pimmer.R
import com.dev.pimmer.models.CatalogModel
import diffcallbacks.CatalogDiffCallback
import extensions.setDebouncedClickListener

class SearchCategoriesAdapter(private val listener: OnCatalogClickListener) :
    ListAdapter<CatalogModel, SearchCategoriesAdapter.SearchCategoriesViewHolder>(
        CatalogDiffCallback()
    ) {

    /**
     * When false, a click only reports its catalog and no row is highlighted; it is read at click
     * time, so changing it affects rows already bound.
     */
    var isSelectable = false

    /**
     * When true, the row at adapter position 0 is drawn blank and ignores clicks, whatever item it
     * holds.
     */
    var isPlaceholderShown = false

    /**
     * Binding of the row now drawn as selected, kept so the next click can repaint that view
     * directly. While it is null, bind highlights no row, so the starting selectedPosition of 0
     * shows nothing until a click.
     */
    private var selectedBinding: ItemSearchCategoriesBinding? = null

    private var selectedPosition: Int? = 0

    override fun onBindViewHolder(holder: SearchCategoriesViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCurrentListChanged(
        previousList: List<CatalogModel>,
        currentList: List<CatalogModel>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        // Takes the item at the old index in previousList and finds it in the new list by equals.
        // Example: B selected at 2 in [blank, A, B], new list [blank, B] gives 1; if B is gone,
        // indexOf gives -1 and takeIf turns it into null.
        selectedPosition = selectedPosition?.let { previousList.getOrNull(it) }
            ?.let { currentList.indexOf(it) }?.takeIf { it >= 0 }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchCategoriesViewHolder {
        val binding = ItemSearchCategoriesBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return SearchCategoriesViewHolder(binding)
    }

    inner class SearchCategoriesViewHolder(private val binding: ItemSearchCategoriesBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(catalog: CatalogModel) {
            // The first item stays empty while the placeholder is shown
            if (adapterPosition == 0 && isPlaceholderShown) {
                // Background and text are reset because the holder may be a recycled view that
                // showed a catalog or the selection.
                binding.pimHolder.background = null
                binding.nameText.text = ""
                // The click listener is cleared before returning, so the blank first cell does
                // nothing when clicked.
                binding.pimContainer.setOnClickListener(null)
                return
            }

            binding.nameText.text = catalog.name
            // When the selected item is bound into a recycled holder, selectedBinding moves to
            // that holder's binding so later clicks repaint the visible view.
            val isSelected = selectedBinding != null && selectedPosition == adapterPosition
            if (isSelected) selectedBinding = binding
            binding.nameText.setTextColor(
                ContextCompat.getColor(
                    binding.nameText.context,
                    if (isSelected) R.color.pim_white_shade else R.color.pim_black_shade
                )
            )
            binding.pimHolder.setBackgroundResource(
                if (isSelected) R.drawable.bg_outlined_black_rounded_rect_filled_pim
                else R.drawable.bg_outlined_black_rounded_rect_pim
            )
            // adapterPosition is read when the click happens, so the stored position matches the
            // row's current place.
            binding.pimContainer.setDebouncedClickListener {
                when {
                    // No selection is tracked when catalogs are not selectable, the click is only reported
                    !isSelectable -> listener.onCatalogSelected(catalog)

                    // If nothing is selected...
                    selectedBinding == null -> {
                        selectedBinding = binding
                        selectedBinding?.apply {
                            nameText.setTextColor(
                                ContextCompat.getColor(
                                    nameText.context, R.color.pim_white_shade
                                )
                            )
                            pimHolder.setBackgroundResource(R.drawable.bg_outlined_black_rounded_rect_filled_pim)
                        }

                        selectedPosition = adapterPosition

                        listener.onCatalogSelected(catalog)
                    }

                    // If this item is already selected...
                    selectedPosition == adapterPosition -> {
                        // Clicking the highlighted row again clears both fields and reports null
                        // to mean no catalog is selected.
                        binding.nameText.setTextColor(
                            ContextCompat.getColor(
                                binding.nameText.context, R.color.pim_black_shade
                            )
                        )
                        binding.pimHolder.setBackgroundResource(R.drawable.bg_outlined_black_rounded_rect_pim)
                        selectedBinding = null

                        selectedPosition = null

                        listener.onCatalogSelected(null)
                    }

                    else -> {
                        // The old row is repainted before this one is highlighted, so at most one
                        // row shows as selected.
                        selectedBinding?.apply {
                            nameText.setTextColor(
                                ContextCompat.getColor(
                                    nameText.context, R.color.pim_black_shade
                                )
                            )
                            pimHolder.setBackgroundResource(R.drawable.bg_outlined_black_rounded_rect_pim)
                        }

                        selectedBinding = binding
                        selectedBinding?.apply {
                            nameText.setTextColor(
                                ContextCompat.getColor(
                                    nameText.context, R.color.pim_white_shade
                                )
                            )
                            pimHolder.setBackgroundResource(R.drawable.bg_outlined_black_rounded_rect_filled_pim)
                        }

                        selectedPosition = adapterPosition

                        listener.onCatalogSelected(catalog)
                    }
                }
            }
        }
    }

    interface OnCatalogClickListener {
        fun onCatalogSelected(catalog: CatalogModel?)
    }
}
