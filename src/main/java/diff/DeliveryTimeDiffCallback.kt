/*
 * Diffs delivery time rows, headers and time slots alike, for DiffUtil.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.DeliveryTimeModel

class DeliveryTimeDiffCallback : DiffUtil.ItemCallback<DeliveryTimeModel.DeliveryTimeModelItem.Item>() {

    override fun areItemsTheSame(
        oldItem: DeliveryTimeModel.DeliveryTimeModelItem.Item,
        newItem: DeliveryTimeModel.DeliveryTimeModelItem.Item
    ): Boolean {
        // Headers have no id, so their title tells them apart.
        return oldItem.deliveryTimeId == newItem.deliveryTimeId && oldItem.title == newItem.title
    }

    override fun areContentsTheSame(
        oldItem: DeliveryTimeModel.DeliveryTimeModelItem.Item,
        newItem: DeliveryTimeModel.DeliveryTimeModelItem.Item
    ): Boolean {
        // Equality of the whole item, so a change in any compared field rebinds a matched row.
        return oldItem == newItem
    }
}
