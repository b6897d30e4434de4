/*
 * Backs a notifications screen with paged loading, read marking and one-shot navigation. Calling
 * resetLoaded fires refreshTrigger, whose switchMap emits loading and then the repository page
 * built from query, loadedCount and pageSize. Adapter clicks go to onItemClicked, which feeds
 * readRequests to drive notificationReadResult and sends order actions through the channel exposed
 * as actionFlow. loadItems records the last notification's cursor, and reset clears it.
 */
package com.dev.pimmer.ui.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import livedata.SingleLiveEvent
import com.dev.pimmer.models.NotificationModel
import com.dev.pimmer.models.OuterModel
import com.dev.pimmer.repository.OrdersRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.repository.UserRepository
import com.dev.pimmer.ui.views.pagination.PaginationViewModel
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import resource.Resource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import feed.FeedItem

class NotificationsViewModel(
    private val userRepository: UserRepository,
    private val ordersRepository: OrdersRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : PaginationViewModel() {

    var query: String? = null

    var cursor: Long? = null
        private set

    private val actions = Channel<Action>()
    /**
     * The channel has no buffer, so send suspends until a collector takes the action, and each
     * action reaches only one collector.
     */
    val actionFlow = actions.receiveAsFlow()

    private val readRequests = SingleLiveEvent<String>()

    val notificationReadResult: LiveData<Resource<NotificationModel>> = readRequests.switchMap { id -> liveData {
        emit(Resource.loading(null))
        emit(userRepository.readNotification(id))
    } }

    private val refreshTrigger = SingleLiveEvent<Any?>()

    val pagedNotifications: LiveData<Resource<OuterModel<NotificationModel>>> = refreshTrigger.switchMap { liveData {
        emit(Resource.loading(null))
        val result = userRepository.getNotifications(query,loadedCount,pageSize)
        // The total is reported before the result is emitted, and it is null when the fetch
        // returned no data.
        onPageLoaded(result.data?.total)
        emit(result)
    }}

    // remember the cursor of the last loaded notification
    override fun loadItems(pimPaginationView: PimPaginationView, list: List<Any>) {
        super.loadItems(pimPaginationView,list)
        // If the last item is not a notification, the earlier cursor is kept.
        if(list.lastOrNull() is FeedItem.NotificationItem) {
            cursor = (list.lastOrNull() as FeedItem.NotificationItem).cursor()
        }
    }



    override fun resetLoaded() {
        super.resetLoaded()
        refreshTrigger.call()
    }

    // also reset cursor
    override fun reset() {
        cursor = null
        super.reset()
    }

    fun saveDeviceToken(token: String) { viewModelScope.launch {
        userRepository.saveDeviceToken(token)
    } }

    fun getAdapter() = NotificationsAdapter { onItemClicked(it) }

    private fun onItemClicked(item: FeedItem.NotificationItem) {
        if (item.isUnread())
            readRequests.value = item.id() // mark read
        if (item.link().contains("/orders/")) {
            // This drops one character after the marker, so "a/orders/x42" yields "42".
            val orderId = item.link().substringAfter("/orders/").drop(1)
            viewModelScope.launch {
                actions.send(Action.OpenOrder(orderId))
            }
        }
    }

    sealed class Action {
        data class OpenOrder(val orderId: String): Action()
    }
}
