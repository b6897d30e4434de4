/*
 * Tells DiffUtil that two payment types are the same entry when their ids match, and unchanged
 * only when they are fully equal.
 */
package app.order

import androidx.recyclerview.widget.DiffUtil
import com.dev.pimmer.models.PaymentTypeModel

class PaymentTypeDiffCallback : DiffUtil.ItemCallback<PaymentTypeModel>() {

    override fun areItemsTheSame(oldItem: PaymentTypeModel, newItem: PaymentTypeModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: PaymentTypeModel, newItem: PaymentTypeModel): Boolean {
        return oldItem == newItem
    }
}
