/*
 * Shows a paged order history in a RecyclerView that mixes order rows with a loading row. Each new
 * page goes through `prepareMListToLoadingState` and is appended to `mList`. A DiffUtil pass
 * against a snapshot then tells RecyclerView which rows changed. Layout resource ids double as
 * view types, which `onCreateViewHolder` uses to pick a holder. Order rows format their timestamp
 * and texts and pass clicks to the listener given to the constructor.
 */
package com.dev.pimmer.ui.ordersHistory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemOrderHistoryBinding
import app.binding.MainPageLoadingBinding
import com.dev.pimmer.R
import com.dev.pimmer.models.MainPageLoading
import com.dev.pimmer.models.OrderModel
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import extensions.setDebouncedClickListener
import ui.diff.OrderDiffCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class OrderHistoryAdapter(private val listener: OrderClickListener) : PimPaginationView.PaginationAdapter() {

    interface OrderClickListener {
        fun onOrderClick(order: OrderModel)
    }

    /**
     * The new page is appended: the diff runs from a copy of the rows shown (loading row included)
     * to the whole list after the append, so the updates match what the adapter now holds.
     */
    override fun updateList(newList: List<Any>, endReached: Boolean) {
        // The copy is required because `mList` is changed on the next lines; diffing against the
        // live list would compare it with itself and report no changes.
        val oldList = mList.toList()
        val loadingList = prepareMListToLoadingState(newList, endReached)
        mList.addAll(loadingList)
        val diffCallback = OrderDiffCallback(oldList, mList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the order layout, including the loading layout, gets a loading
        // holder.
        return if (viewType == R.layout.item_order_history) {
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            val itemBinding = ItemOrderHistoryBinding.inflate(inflater, parent, false)
            OrderHistoryViewHolder(itemBinding)
        } else {
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            val itemBinding = MainPageLoadingBinding.inflate(inflater, parent, false)
            LoadingViewHolder(itemBinding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is neither an order nor a loading marker throws, so only these two types
        // may be put in the list.
        return when (currentList[position]) {
            is OrderModel -> R.layout.item_order_history
            is MainPageLoading -> R.layout.main_page_loading
            else -> throw IllegalStateException("Unknown view")
        }
    }

    override fun getItemId(position: Int): Long {
        // The stable id is the high 64 bits of the order's UUID, so `orderId` must parse as a UUID
        // or `fromString` throws `IllegalArgumentException`; non-order rows have no id.
        return when (val item = mList[position]) {
            is OrderModel -> UUID.fromString(item.orderId).mostSignificantBits
            else -> RecyclerView.NO_ID
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mList[position]

        // Loading holders have nothing to bind, so they fall through.
        when (holder) {
            is OrderHistoryViewHolder -> {
                item as OrderModel
                holder.bind(item)
            }
        }
    }

    inner class OrderHistoryViewHolder(private val binding: ItemOrderHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(order: OrderModel) {
            itemView.apply {
                // createDate holds seconds since the epoch
                val date = SimpleDateFormat("dd.MM.yy").format(Date(order.createDate.toLong() * 1000))
                val time = SimpleDateFormat("HH:mm").format(Date(order.createDate.toLong() * 1000))

                binding.statusText.text = context.getString(R.string.pim_order_list_status_id_date, order.statusName, order.orderNumber, date, time)
                // `valueOf` throws `IllegalArgumentException` unless the shipping type's string
                // exactly matches the name of a `DeliveryType` constant.
                binding.additionalText.text = context.getString(R.string.pim_order_list_additional, order.storeName, DeliveryType.valueOf(order.shipping.shippingType.toString()).title.lowercase())

                // The listener is set again on every bind so that a recycled holder opens the
                // order it now shows, not the one it showed before.
                binding.pimContainer.setDebouncedClickListener { listener.onOrderClick(order) }
                binding.totalText.text = order.totalFormated
            }
        }
    }

    inner class LoadingViewHolder(binding: MainPageLoadingBinding) : RecyclerView.ViewHolder(binding.root)
}
