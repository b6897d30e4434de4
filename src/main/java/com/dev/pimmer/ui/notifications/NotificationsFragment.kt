/*
 * Hosts the paginated notification list: it attaches the view model's adapter to the pagination
 * view and forwards refresh, load-more and preload-offset requests to the view model. getStoreId
 * sets the mode, deciding the query, the toolbar title and whether back finishes the activity,
 * with no_store as a separate marker. Pages come back through pagedNotifications and are handed to
 * loadItems, and order-opening actions arrive through actionFlow. The fragment also registers
 * itself to receive a push token and passes it on to saveDeviceToken.
 */
package com.dev.pimmer.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentPaginationListPimBinding
import factory.ViewModelFactory
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.interaction.FirebaseInterface
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.dialogs.signin.SignInResults
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import app.registry.ServiceRegistry
import extensions.observeNonNull
import kotlinx.coroutines.flow.collect

class NotificationsFragment : BaseFragment(R.layout.fragment_pagination_list_pim),
    PimPaginationView.PaginationListener, FirebaseInterface {

    /**
     * Nullable and cleared in onDestroyView so the view tree is not held once the view is gone;
     * requireBinding throws if it is used outside that window.
     */
    private var binding: FragmentPaginationListPimBinding? = null
    private val requireBinding get() = binding!!

    private lateinit var viewModel: NotificationsViewModel

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory()
        ).get(NotificationsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPaginationListPimBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun bindView(view: View) {
        requireBinding.pimPaginationView.showEmptyState(
            R.string.pim_notifications_list_empty_list_title,
            R.string.pim_notifications_list_empty_list_subtitle,
            R.drawable.ic_empty_notification
        )
        requireBinding.pimPaginationView.listener = this
        requireBinding.pimPaginationView.adapter = viewModel.getAdapter()
        // A store id of no_store gives a null query, the same as having no id, while any other id
        // becomes the query.
        viewModel.query = getStoreId().takeIf { it != EXTRA_VALUE_IF_MISSING }
        var toolbarTitle = getString(R.string.pim_info_notifications)
        // A null id selects the profile title, while both no_store and a real id keep the info
        // title.
        if (getStoreId() == null) {
            toolbarTitle = getString(R.string.pim_profile_notifications)
        }
        getToolbar().applyState(
            "NOTIFICATION_TOOLBAR",
            ToolbarState(
                title = toolbarTitle,
                backFinish = getStoreId() == EXTRA_VALUE_IF_MISSING
            )
        )
        // Registered so the token the host hands over reaches setFirebaseToken.
        ServiceRegistry.setFirebaseInterface(this)
        // The safe call makes this a no-op when no token delegate is set.
        SDKInteraction.tokenDelegate?.getToken()
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()
        val value = viewModelNavigation.take(SignInResults.LOGIN_DONE.label)
        // A LOGIN_DONE result of true reloads through resetLoaded; a missing or non-Boolean value
        // is ignored.
        if (value as? Boolean == true) {
            viewModel.resetLoaded()
        }
    }

    // The first page is loaded once; later calls only refresh the shown items.
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        if (!hasLoaded) {
            hasLoaded = true
            viewModel.resetLoaded()
        } else {
            requireBinding.pimPaginationView.refreshGridItems()
        }
    }

    override fun getActivityBackType(): ActivityBackType {
        return if (getStoreId() == EXTRA_VALUE_IF_MISSING) {
            ActivityBackType.finish
        } else {
            ActivityBackType.back
        }
    }

    /**
     * Stored on the fragment instance, so it survives the view being recreated from the back stack
     * but not the creation of a new fragment.
     */
    private var hasLoaded = false

    override fun onBindLiveData() {
        super.onBindLiveData()
        observeNonNull(viewModel.pagedNotifications) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    // A success that carries no data is ignored.
                    val model = response.data ?: return@observeNonNull
                    when {
                        // A total of zero ends loading without adding items, and a non-zero total
                        // with an empty page leaves the view as it is.
                        model.total == 0 -> requireBinding.pimPaginationView.finishLoading()
                        model.items.isNotEmpty() -> {
                            viewModel.loadItems(requireBinding.pimPaginationView, model.getListToAdapter(viewModel.cursor))
                        }
                        else -> { }
                    }
                }
                Status.ERROR -> {
                    requireBinding.pimPaginationView.finishLoading()
                }
                Status.LOADING -> { requireBinding.pimPaginationView.showLoading() }
                else -> { }
            }
        }
        observeNonNull(viewModel.notificationReadResult) {
            when (it.status) {
                // The progress indicator is hidden whether the read succeeds or fails.
                Status.SUCCESS, Status.ERROR -> hideProgress()
                Status.LOADING -> showLoading()
                else -> { }
            }
        }
        // Tied to the view lifecycle, so collection pauses while the view is stopped and ends when
        // the view is destroyed; only OpenOrder is acted on.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.actionFlow.collect { action ->
                when(action) {
                    is NotificationsViewModel.Action.OpenOrder -> NavigationUtil.getInstance().goToOrderDetails(action.orderId)
                    else -> {}
                }
            }
        }
    }

    override fun onRefresh() { viewModel.reset() }

    /**
     * The list starts loading ahead when it is one page size away from the end.
     */
    override fun getPreloadOffset(): Int { return viewModel.pageSize }

    /**
     * Loading more uses the same resetLoaded call that loads the first page and reloads after
     * sign-in.
     */
    override fun onLoadMore() { viewModel.resetLoaded() }

    override fun setFirebaseToken(token: String) { viewModel.saveDeviceToken(token) }

    companion object {
        private const val EXTRA_VALUE_IF_MISSING = "no_store"
    }
}
