/*
 * Shows a list of Info items in a RecyclerView using three row layouts, chosen by each item's
 * code: a gap row with nothing bound, a pimmer row that only handles clicks, and a row with a name
 * and an optional badge. getItemViewType turns the code into an InfoCodes ordinal, and
 * onCreateViewHolder and onBindViewHolder both branch on that same ordinal. Row clicks go to the
 * InfoClickListener passed to the constructor. updateNotificationBadge changes the badge on
 * notification items in the current list and asks for those rows to be redrawn.
 */
package com.dev.pimmer.ui.infoPages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.InfoGapBinding
import app.binding.InfoPimmerBinding
import app.binding.ProductInfoBinding
import utils.DimensionUtils
import com.dev.pimmer.models.Info
import com.dev.pimmer.models.InfoCodes
import extensions.setDebouncedClickListener
import diff.InfoDiffCallback

class InfoAdapter(private val listener: InfoClickListener) : ListAdapter<Info, RecyclerView.ViewHolder>(InfoDiffCallback()) {

    fun interface InfoClickListener {
        fun onInfoClick(info: Info)
    }

    /**
     * Any code other than GAP or PIMMER, including the notification code, maps to OTHER and so
     * gets the row that can show a badge.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).code) {
            InfoCodes.GAP.type -> InfoCodes.GAP.ordinal
            InfoCodes.PIMMER.type -> InfoCodes.PIMMER.ordinal
            else -> InfoCodes.OTHER.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Working the type out again from the position keeps each cast in step with the holder
        // that onCreateViewHolder built for that type.
        val type = getItemViewType(position)
        when(type) {
            InfoCodes.GAP.ordinal -> {
                // A gap row has no data to bind.
                val currentHolder = holder as GapViewHolder
            }
            InfoCodes.PIMMER.ordinal -> {
                val currentHolder = holder as InfosPimmerViewHolder
                val currentInfo = getItem(position)
                currentHolder.bind(currentInfo)
            }
            else -> {
                val currentHolder = holder as InfosViewHolder
                val currentInfo = getItem(position)
                currentHolder.bind(currentInfo)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {

            InfoCodes.GAP.ordinal -> {
                val binding = InfoGapBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GapViewHolder(binding)
            }

            InfoCodes.PIMMER.ordinal -> {
                val binding = InfoPimmerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                InfosPimmerViewHolder(binding)
            }
            else -> {
                val binding = ProductInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                InfosViewHolder(binding)
            }
        }
    }


    fun updateNotificationBadge(badge: String) {
        // "0" means there is no badge to show
        val newBadge: String? = if(badge == "0") null else badge
        // The Info objects are changed in place rather than sent as a new list, so the diff
        // callback sees no change and notifyItemChanged below triggers the rebind. For example,
        // "3" shows a badge reading 3, while "0" becomes null and hides it.
        val listCurrent = currentList
        var position: Int = -1
        listCurrent.forEachIndexed { index: Int, info: Info ->
            if(info.code == InfoCodes.NOTIFICATIONS.type) {
                info.badge = newBadge
                position = index
            }
        }
        // If no item has the notification code, position stays -1 and no row is redrawn.
        if(position > -1) notifyItemChanged(position)
    }

    inner class GapViewHolder(binding: InfoGapBinding) : RecyclerView.ViewHolder(binding.root)

    inner class InfosPimmerViewHolder(private val binding: InfoPimmerBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(info: Info) {
            // The lambda holds this item, and each bind sets a new listener, so a recycled row
            // reports the item it now shows.
            binding.rootLayout.setDebouncedClickListener {
                listener.onInfoClick(info)
            }
        }
    }

    inner class InfosViewHolder(private val binding: ProductInfoBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(info: Info) {
            binding.apply {
                infoLayout.setDebouncedClickListener { listener.onInfoClick(info) }

                infoName.text = info.name
                // The name view gets a fixed height of 50 dp, converted to pixels for this view's
                // context.
                infoName.layoutParams.height = DimensionUtils.dpToPx(50 , infoLayout.context)
                if(info.badge != null) {
                    badge.text = info.badge
                    badge.visibility = View.VISIBLE
                } else {
                    // Clearing the text and hiding the badge stops a recycled row from still
                    // showing an earlier item's badge.
                    badge.text = ""
                    badge.visibility = View.GONE
                }
            }
        }
    }
}
