package diffcallbacks

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.CatalogModel

class CatalogDiffCallback : DiffUtil.ItemCallback<CatalogModel>() {
    override fun areItemsTheSame(oldItem: CatalogModel, newItem: CatalogModel) = oldItem.categoryId == newItem.categoryId

    override fun areContentsTheSame(oldItem: CatalogModel, newItem: CatalogModel) = oldItem == newItem
}
