/*
 * Loads pages of order history and reports taps on orders. Each call to resetLoaded fires
 * refreshTrigger. switchMap turns that into a new liveData block, which emits loading and then one
 * repository page and passes the page total to onPageLoaded. Adapter clicks travel as OpenOrder
 * events through a rendezvous channel exposed as ordersFlow.
 */
package com.dev.pimmer.ui.ordersHistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.OrderModel
import com.dev.pimmer.models.OuterModel
import com.dev.pimmer.repository.OrdersRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.ui.views.pagination.PaginationViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import resource.Resource
import app.session.SessionManager

class OrdersHistoryViewModel(
    private val ordersRepository: OrdersRepository,
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : PaginationViewModel() {

    sealed class OrderEvent {
        data class OpenOrder(val orderId: String) : OrderEvent()
    }

    private val ordersChannel = Channel<OrderEvent>(Channel.RENDEZVOUS)
    val ordersFlow = ordersChannel.receiveAsFlow()
    /**
     * When false, getOrders receives a null storeId instead of the session store's id.
     */
    var shouldRefresh = true

    private val refreshTrigger = SingleLiveEvent<Any>()
    val orders: LiveData<Resource<OuterModel<OrderModel>>> = refreshTrigger.switchMap {
        liveData {
            emit(Resource.loading(null))
            emit(
                ordersRepository.getOrders(
                    storeId = if (shouldRefresh) SessionManager.storeTemp?.generalInfo?.storeId else null,
                    from = loadedCount,
                    size = pageSize
                ).also {
                    // Reports the page total to the pagination base, passing null when the result
                    // carries no data.
                    onPageLoaded(it.data?.total)
                }
            )
        }
    }

    override fun resetLoaded() {
        super.resetLoaded()
        // Runs after the base reset, so the request it starts reads loadedCount and pageSize as
        // the base class leaves them.
        refreshTrigger.call()
    }

    fun getAdapter() = OrderHistoryAdapter(object : OrderHistoryAdapter.OrderClickListener {
        override fun onOrderClick(order: OrderModel) {
            viewModelScope.launch {
                // On a rendezvous channel, send suspends until a collector of ordersFlow takes the
                // event, and receiveAsFlow hands each event to a single collector.
                ordersChannel.send(OrderEvent.OpenOrder(order.orderId))
            }
        }

    })
}
