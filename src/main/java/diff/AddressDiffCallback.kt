package diff

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.DeliveryAddress

class AddressDiffCallback : DiffUtil.ItemCallback<DeliveryAddress>() {

    override fun areItemsTheSame(oldItem: DeliveryAddress, newItem: DeliveryAddress): Boolean {
        return oldItem.addressId == newItem.addressId
    }

    override fun areContentsTheSame(oldItem: DeliveryAddress, newItem: DeliveryAddress): Boolean {
        return oldItem == newItem
    }
}
