package diffcallbacks

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.CatalogModel

/**
 * Category chips: the same category id is the same chip.
 */
class CatalogDiffCallback : DiffUtil.ItemCallback<CatalogModel>() {
    override fun areItemsTheSame(oldItem: CatalogModel, newItem: CatalogModel): Boolean = oldItem.categoryId == newItem.categoryId

    override fun areContentsTheSame(oldItem: CatalogModel, newItem: CatalogModel): Boolean = oldItem == newItem
}
