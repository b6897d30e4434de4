/*
 * Shows payment cards as list rows, each with its pan in the name field and a remove button.
 * ListAdapter diffs each new list with PaymentCardDiffCallback. A remove tap only passes the row's
 * cardId to the RemoveCardListener given to the constructor, and that listener decides what
 * removal means.
 */
package com.dev.pimmer.ui.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.PaymentCardItemBinding
import com.dev.pimmer.models.PaymentCard
import diff.PaymentCardDiffCallback
import extensions.setDebouncedClickListener

class UserCardsAdapter(private val listener: RemoveCardListener) :
    ListAdapter<PaymentCard, UserCardsAdapter.PaymentCardViewHolder>(PaymentCardDiffCallback()) {

    override fun onBindViewHolder(holder: PaymentCardViewHolder, position: Int) {
        val card = getItem(position)
        holder.bind(card)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentCardViewHolder {
        val binding = PaymentCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PaymentCardViewHolder(binding)
    }

    interface RemoveCardListener {
        fun onRemoveRequested(cardId: String)
    }

    /**
     * Inner so each holder can reach the adapter's listener without keeping its own reference to
     * it.
     */
    inner class PaymentCardViewHolder(private val binding: PaymentCardItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(paymentCard: PaymentCard) {
            binding.pimCardName.text = paymentCard.pan
            binding.pimRemoveButton.setDebouncedClickListener { listener.onRemoveRequested(paymentCard.cardId) }
        }
    }
}
