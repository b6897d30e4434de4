/*
 * Backs a paginated notification list in which notifications, date headers and a loading row each
 * map to their own layout, and the layout id also serves as the view type. New pages arrive
 * through updateList, which appends to mList and dispatches a DiffUtil result computed against the
 * earlier rows. Tapping a notification hides its new badge, reports it to the listener and clears
 * isNew on both the bound object and the matching row in mList, so a later rebind keeps the badge
 * hidden.
 */
package com.dev.pimmer.ui.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.MainPageLoadingBinding
import app.binding.NotificationItemBinding
import app.binding.NotificationTitleItemBinding
import com.bumptech.glide.Glide
import com.dev.pimmer.R
import feed.FeedDiffCallback
import feed.FeedItem
import com.dev.pimmer.models.MainPageLoading
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import extensions.setDebouncedClickListener
import extensions.toTimeString
import java.util.UUID

class NotificationsAdapter(private val listener: NotificationClickListener) :
    PimPaginationView.PaginationAdapter() {

    /**
     * Notification ids must parse as UUIDs, or fromString throws. Only the upper 64 bits are used,
     * so ids sharing them get the same stable id. Date headers use their random id. Any other
     * item, such as the loading row, gets NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = mList[position]) {
            is FeedItem.NotificationItem -> {
                UUID.fromString(item.id())
                    .mostSignificantBits
            }
            is FeedItem.DateHeader -> {
                item.id
            }
            else -> {
                RecyclerView.NO_ID
            }
        }
    }

    /**
     * Layout resource ids double as view types, which is why onCreateViewHolder compares against
     * them; an item of any other class throws instead of getting a fallback layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (currentList[position]) {
            is FeedItem.NotificationItem -> R.layout.item_notification
            is FeedItem.DateHeader -> R.layout.item_notification_title
            is MainPageLoading -> R.layout.main_page_loading
            else -> {
                throw IllegalStateException("Unknown view")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the notification and header layouts gets the loading holder, so
        // a new item type must be added here as well as in getItemViewType.
        return if (viewType == R.layout.item_notification) {
            ItemViewHolder(
                NotificationItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else if (viewType == R.layout.item_notification_title) {
            TitleViewHolder(
                NotificationTitleItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else {
            LoadingViewHolder(
                MainPageLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below assume that the holder type matches the item type, which holds while
        // getItemViewType and onCreateViewHolder stay in step; the loading holder has nothing to
        // bind.
        val item = currentList[position]
        if (holder is ItemViewHolder) {
            holder.bind(notification = item as FeedItem.NotificationItem)
        } else if (holder is TitleViewHolder) {
            holder.bind(notification = item as FeedItem.DateHeader)
        }
    }

    /**
     * The new page is appended: the diff runs from a copy of the rows shown (loading row included)
     * to the whole list after the append, so the adapter reports changes against its contents.
     */
    override fun updateList(list: List<Any>, endReached: Boolean) {
        // Copied before the append because mList is mutated in place and the diff needs the
        // earlier contents to compare against.
        val oldList = mList.toList()
        val newList = prepareMListToLoadingState(list, endReached)
        mList.addAll(newList)
        DiffUtil.calculateDiff(FeedDiffCallback(oldList, mList)).apply {
            dispatchUpdatesTo(this@NotificationsAdapter)
        }
    }

    inner class ItemViewHolder(private val binding: NotificationItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(notification: FeedItem.NotificationItem) {
            binding.apply {
                // Binding Glide to the icon view ties the load to that view, and into() on a
                // recycled view replaces any request it still had running.
                Glide.with(icon)
                    .load(notification.imageUrl)
                    .centerInside()
                    .into(icon)
                companyName.text = notification.companyName
                sum.text = notification.sum
                time.text = notification.time.toTimeString()
                status.text = notification.status
                container.setDebouncedClickListener {
                    newBadge.visibility = View.GONE
                    listener.onNotificationClick(notification)
                    notification.isNew = false
                    // A holder that is being removed or is not yet laid out reports NO_POSITION,
                    // and indexing mList with that value would throw.
                    if (adapterPosition != RecyclerView.NO_POSITION) (mList[adapterPosition] as FeedItem.NotificationItem).isNew = false
                }
                // Set on every bind because holders are recycled and may still show the badge
                // state of a previous item.
                newBadge.visibility = if (notification.isNew) View.VISIBLE else View.GONE
            }
        }
    }

    inner class TitleViewHolder(private val binding: NotificationTitleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(notification: FeedItem.DateHeader) {
            binding.apply {
                // Only the literal English word Today is swapped for the localized string; any
                // other header text is shown unchanged.
                title.text = notification.title.replace(
                    "Today",
                    title.context.getString(R.string.pim_today)
                )
            }
        }
    }

    inner class LoadingViewHolder(binding: MainPageLoadingBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Declared as a fun interface so the caller can pass a lambda.
     */
    fun interface NotificationClickListener {
        fun onNotificationClick(notification: FeedItem.NotificationItem)
    }
}
