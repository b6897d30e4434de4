/*
 * Diffs pickup option rows for DiffUtil: rows sharing a pickupId are one option, rebound only when
 * the two models are not equal.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.PickupOption

class PickupOptionDiffCallback : DiffUtil.ItemCallback<PickupOption>() {

    override fun areItemsTheSame(oldItem: PickupOption, newItem: PickupOption): Boolean {
        return oldItem.pickupId == newItem.pickupId
    }

    override fun areContentsTheSame(oldItem: PickupOption, newItem: PickupOption): Boolean {
        return oldItem == newItem
    }
}
