/*
 * Renders delivery time slots in a RecyclerView, where each element is either a section title or a
 * selectable slot depending on its isHeader flag. ListAdapter diffs each submitted list with
 * DeliveryTimeDiffCallback. getItemViewType picks the view type, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder casts the holder back by that same type before binding.
 * The slot whose id equals selectedTimeId gets a highlighted background, and taps on enabled slots
 * are passed to ItemClickListener.
 */
package com.dev.pimmer.ui.deliveryTime

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.models.DeliveryTimeModel
import app.binding.TimeItemBinding
import app.binding.TimeTitleBinding
import diff.DeliveryTimeDiffCallback
import extensions.hide
import extensions.setDebouncedClickListener
import extensions.show

/**
 * selectedTimeId has no setter, so highlighting a different slot needs a new adapter instance.
 */
class TimeAdapter(
    private val selectedTimeId: String?,
    private val listener: ItemClickListener,
) : ListAdapter<DeliveryTimeModel.DeliveryTimeModelItem.Item, RecyclerView.ViewHolder>(DeliveryTimeDiffCallback()) {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    /**
     * Headers and slots share one item type, and only isHeader tells them apart: headers get 0 and
     * everything else gets 1.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).isHeader) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_ITEM
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val delivery = getItem(position)
        when (holder.itemViewType) {
            // The cast relies on onCreateViewHolder having built a HeaderViewHolder for
            // VIEW_TYPE_HEADER. The position is passed so that a header at position 0 can hide
            // pimHeader.
            VIEW_TYPE_HEADER -> (holder as HeaderViewHolder).bind(delivery, position)
            else -> (holder as ItemViewHolder).bind(delivery)
        }
    }

    /**
     * Both bindings are inflated on every call, but only the one that matches viewType is wrapped
     * in a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = TimeItemBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        val headerBinding = TimeTitleBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(headerBinding)
            else -> ItemViewHolder(itemBinding)
        }
    }

    inner class ItemViewHolder(
        private val binding: TimeItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DeliveryTimeModel.DeliveryTimeModelItem.Item) = with(binding) {
            // The click listener is attached again on every bind, so it captures the current item.
            // Disabled slots still receive taps but ignore them.
            pimContainer.setDebouncedClickListener {
                if (item.enabled) {
                    listener.onScheduleSelected(item)
                }
            }

            // Holders are recycled, so the else branch clears the background to stop a reused view
            // from keeping the highlight. A null selectedTimeId matches only items whose id is
            // also null.
            if (selectedTimeId == item.deliveryTimeId) {
                pimContainer.setBackgroundResource(R.drawable.bg_time_selected_pim)
            } else {
                pimContainer.background = null
            }

            statusText.text = item.deliveryPrice
            timeValueText.text = item.deliveryTime
            timeValueText.setTextColor(
                ContextCompat.getColor(
                    timeValueText.context,
                    if (item.enabled) {
                        R.color.pim_black_shade
                    } else {
                        R.color.pim_inactive
                    }
                )
            )
        }
    }

    inner class HeaderViewHolder(
        private val binding: TimeTitleBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DeliveryTimeModel.DeliveryTimeModelItem.Item, position: Int) = with(binding) {
            timeTitleName.text = item.title
            // Only a header at position 0 hides pimHeader. Every later header shows it; for
            // example, a second title at position 5 shows pimHeader.
            if (position == 0) {
                pimHeader.hide()
            } else {
                pimHeader.show()
            }
        }
    }

    fun interface ItemClickListener {
        fun onScheduleSelected(timeItem: DeliveryTimeModel.DeliveryTimeModelItem.Item)
    }
}
