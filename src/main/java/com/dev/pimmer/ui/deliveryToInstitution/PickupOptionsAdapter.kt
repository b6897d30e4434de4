/*
 * Shows pickup options in a RecyclerView, one row each with a name and a radio button. Lists are
 * diffed with PickupOptionDiffCallback, and every row container is given a fixed height. On bind,
 * a row's radio button is checked when its pickupId equals the selectedPickupId given at
 * construction. Taps go to the listener: a radio button tap calls onOptionSelect and a container
 * tap calls onOptionClick.
 */
package com.dev.pimmer.ui.deliveryToInstitution

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.models.PickupOption
import app.binding.DeliveryInstitutionItemBinding
import diff.PickupOptionDiffCallback
import extensions.setDebouncedClickListener
import utils.DimensionUtils

/**
 * selectedPickupId is a constructor value that never changes, so a different checked row needs a
 * new adapter.
 */
class PickupOptionsAdapter(
    private val listener: PickupOptionListener,
    private val selectedPickupId: String?
) : ListAdapter<PickupOption, PickupOptionsAdapter.PickupOptionsViewHolder>(PickupOptionDiffCallback()) {

    interface PickupOptionListener {
        fun onOptionClick(option: PickupOption)
        fun onOptionSelect(option: PickupOption)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickupOptionsViewHolder {
        val binding = DeliveryInstitutionItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false).apply {
                val layoutParams = pimContainer.layoutParams
                // The layout params are changed in place before the view is attached, so every row
                // container gets a height of 54dp whatever the layout file says.
                layoutParams.height = DimensionUtils.dpToPx(54, pimContainer.context)
            }
        return PickupOptionsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PickupOptionsViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class PickupOptionsViewHolder(private val binding: DeliveryInstitutionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PickupOption) {
            with(binding) {
                nameText.text = item.pickupName

                // This is set on every bind, because a recycled holder would otherwise keep the
                // checked state of the row it showed before.
                pimRadioButtonEnabled.isChecked = item.pickupId == selectedPickupId

                // Both listeners are replaced on each bind, so each click reports the row's
                // current item and not the item from an earlier bind.
                pimRadioButtonEnabled.setDebouncedClickListener {
                    listener.onOptionSelect(item)
                }

                pimContainer.setDebouncedClickListener {
                    listener.onOptionClick(item)
                }
            }
        }
    }
}
