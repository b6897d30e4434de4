package feed

import com.dev.pimmer.models.NotificationModel

/**
 * One row of the notifications feed: a notification, or the date header above a day's
 * notifications.
 */
sealed class FeedItem {

    data class NotificationItem(val model: NotificationModel) : FeedItem() {
        val imageUrl: String get() = model.storeLogoUrl
        val companyName: String get() = model.storeName
        val sum: String get() = model.name
        val status: String get() = model.message
        val time: Long get() = model.timestampSend

        /** Cleared on the client once the notification is opened. */
        var isNew: Boolean = model.new

        fun id(): String = model.notificationId
        fun link(): String = model.url
        fun isUnread(): Boolean = isNew

        /** The send time of this notification, from which the next page is counted. */
        fun cursor(): Long = model.timestampSend
    }

    data class DateHeader(val id: Long, val title: String) : FeedItem()
}
