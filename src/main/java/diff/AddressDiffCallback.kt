/*
 * Diffs delivery address rows for DiffUtil: the same addressId is the same row, so it is updated
 * in place rather than removed and reinserted.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.DeliveryAddress

class AddressDiffCallback : DiffUtil.ItemCallback<DeliveryAddress>() {

    override fun areItemsTheSame(oldItem: DeliveryAddress, newItem: DeliveryAddress): Boolean {
        return oldItem.addressId == newItem.addressId
    }

    /**
     * Any changed field, the main flag included, rebinds the row.
     */
    override fun areContentsTheSame(oldItem: DeliveryAddress, newItem: DeliveryAddress): Boolean {
        return oldItem == newItem
    }
}
