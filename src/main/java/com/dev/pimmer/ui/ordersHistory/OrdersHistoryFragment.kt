/*
 * Runs the orders history screen by attaching the view model's adapter to `PimPaginationView` and
 * mapping the orders resource to loading, finished or new rows. The `viewModel` field is
 * `lateinit` and is set only in `setupViewModel`, so that must run before `initializeView`,
 * `bindView` and the observers use it. Pull-to-refresh and load-more callbacks go to the view
 * model. A flow of open-order events drives navigation. The `hasStore` argument decides whether
 * going back finishes the activity and whether the view model should refresh.
 */
package com.dev.pimmer.ui.ordersHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentPaginationListPimBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import extensions.observeNonNull
import factory.ViewModelFactory

class OrdersHistoryFragment : BaseFragment(R.layout.fragment_pagination_list_pim), PimPaginationView.PaginationListener {

    /**
     * Holds the binding only between `onCreateView` and `onDestroyView`; `requireBinding` throws a
     * `NullPointerException` outside that window.
     */
    private var binding: FragmentPaginationListPimBinding? = null
    private fun requireBinding(): FragmentPaginationListPimBinding {
        return binding!!
    }

    /**
     * This lives on the fragment, not the view, so the first `resetLoaded` runs once per fragment
     * instance even when the view is created again.
     */
    private var initialLoadDone = false

    /**
     * Null only when the fragment has no arguments; a missing key reads as false.
     */
    private val hasStore: Boolean? get() = arguments?.getBoolean("bundle_hasStore")

    // Opened without a store: going back closes the activity
    override fun getActivityBackType(): ActivityBackType {
        // Comparing with `false` keeps the default back behaviour when there are no arguments.
        if (hasStore == false) {
            return ActivityBackType.finish
        }

        return super.getActivityBackType()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPaginationListPimBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Cleared before `super` so no later code keeps a reference to the destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun initializeView(view: View) {
        super.initializeView(view)

        if (!initialLoadDone) {
            initialLoadDone = true
            viewModel.resetLoaded()
        }
    }

    private lateinit var viewModel: OrdersHistoryViewModel
    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(OrdersHistoryViewModel::class.java)
    }

    override fun bindView(view: View) {
        // Refreshing is enabled only when `hasStore` is exactly true, never when arguments are
        // missing.
        viewModel.shouldRefresh = hasStore == true
        requireBinding().pimPaginationView.listener = this
        // The adapter comes from the view model, so loaded rows survive view recreation.
        requireBinding().pimPaginationView.adapter = viewModel.getAdapter()
        requireBinding().pimPaginationView.showEmptyState(R.string.pim_order_list_empty_list_title, R.string.pim_order_list_empty_list_subtitle, R.drawable.ic_empty_error_list_pim)

        // `backFinish` follows the same rule as `getActivityBackType`.
        getToolbar().applyState("ORDERS_HISTORY_TOOLBAR", ToolbarState(title = getString(R.string.pim_order_list_title), backFinish = hasStore == false))
    }

    override fun onPostInitialize() {
        super.onPostInitialize()

        // Tied to the view lifecycle, so the observer is removed before `binding` is nulled.
        observeNonNull(viewLifecycleOwner, viewModel.orders) { orders ->
            when (orders.status) {
                Status.LOADING -> requireBinding().pimPaginationView.showLoading()
                Status.SUCCESS -> {
                    orders.data?.let { ordersPaginationModel ->
                        if (ordersPaginationModel.total == 0) {
                            requireBinding().pimPaginationView.finishLoading()
                            return@observeNonNull
                        }

                        // A success with a positive total but an empty page, or with null data,
                        // changes nothing.
                        if (ordersPaginationModel.items.isNotEmpty()) {
                            viewModel.loadItems(requireBinding().pimPaginationView, ordersPaginationModel.items)
                            return@observeNonNull
                        }
                    }
                }

                Status.ERROR -> {
                    requireBinding().pimPaginationView.finishLoading()
                }
                else -> Unit
            }
        }

        // Collection pauses while the view is below STARTED, so navigation happens only on a
        // visible screen.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.ordersFlow.collect { event ->
                when (event) {
                    is OrdersHistoryViewModel.OrderEvent.OpenOrder -> {
                        NavigationUtil.getInstance().goToOrderDetails(event.orderId)
                    }
                }
            }
        }
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()

        // Only a stored value of exactly `Boolean` true triggers a reload; any other value, or
        // none, is ignored.
        viewModelNavigation.take(OrdersResult.UPDATE.label)?.let { result ->
            if (result as? Boolean == true) {
                // The adapter is refreshed before the view model resets and loads again.
                requireBinding().pimPaginationView.adapter?.refresh()
                viewModel.reset()
            }
        }
    }

    override fun onRefresh() {
        viewModel.reset()
    }

    override fun onLoadMore() {
        // Load-more reuses `resetLoaded`, the same call made for the first load in
        // `initializeView`.
        viewModel.resetLoaded()
    }

    override fun onScrollToTop() {
        super.onScrollToTop()
    }

    override fun getPreloadOffset(): Int
        = viewModel.pageSize
}
