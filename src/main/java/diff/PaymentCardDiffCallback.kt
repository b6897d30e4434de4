/*
 * Diffs saved payment card rows for DiffUtil: a card keeps its row while its cardId stays, and
 * rebinds when the models differ.
 */
package diff

import androidx.recyclerview.widget.DiffUtil

import com.dev.pimmer.models.PaymentCard

/**
 * Cards are matched by cardId.
 */
class PaymentCardDiffCallback : DiffUtil.ItemCallback<PaymentCard>() {
    override fun areItemsTheSame(oldItem: PaymentCard, newItem: PaymentCard): Boolean {
        return oldItem.cardId == newItem.cardId
    }

    override fun areContentsTheSame(oldItem: PaymentCard, newItem: PaymentCard): Boolean {
        return oldItem == newItem
    }
}
