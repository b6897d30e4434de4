/*
 * Shows a store's information entries in a RecyclerView with swipe-to-refresh and a toolbar whose
 * icons depend on whether sales are disabled. bindView sets up the adapter, the refresh listener
 * and a default toolbar, then asks InfoViewModel to load the store. The storeResult observer set
 * up in onPostInitialize builds one flat entry list, submits it and then starts the notification
 * load, whose result becomes a badge in the adapter. Entry clicks either navigate, open an
 * external page, or hand a text entry's id to the view model, which answers through an event flow.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.dev.pimmer.ui.infoPages

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.InfoFragmentBinding
import icons.ToolbarIcons
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.Info
import com.dev.pimmer.models.InfoCodes
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.models.TypeInfo
import com.dev.pimmer.ui.MainViewModel
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import events.InfoAction
import extensions.observeNonNull
import factory.ViewModelFactory
import kotlinx.coroutines.flow.FlowCollector

class InfoFragment : BaseFragment(R.layout.fragment_info_pim) {

    private lateinit var viewModel: InfoViewModel

    private lateinit var mainViewModel: MainViewModel

    private var adapter: InfoAdapter? = null

    private var binding: InfoFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared the binding.
     */
    private val requireBinding get() = binding!!

    override fun bindView(view: View) {
        getToolbar().resetToolbar()
        getToolbar().invalidate()

        adapter = InfoAdapter(InfoAdapter.InfoClickListener {
            onInfoClicked(it)
        })
        requireBinding.recyclerView.adapter = adapter

        val swipeRefresh = requireBinding.swipeRefresh
        swipeRefresh.setOnRefreshListener {
            onRefreshRequested(swipeRefresh)
        }

        // Interim toolbar with only the profile icon; the storeResult observer replaces it once
        // the sale setting is known.
        getToolbar().applyState(
            name = "INFO_TOOLBAR",
            state = ToolbarState(
                title = getString(R.string.pim_info_title),
                firstIcon = ToolbarIcons.profileIcon,
                listener = ToolbarCallback(),
            )
        )

        // Results come back through storeResult, which onPostInitialize observes.
        viewModel.loadStore()
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        observeNonNull(viewModel.storeResult) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Clears the spinner for both the first load and a pull-to-refresh load.
                    requireBinding.swipeRefresh.isRefreshing = false
                    it.data?.generalInfo?.storeCode?.let {
                        // Kept so page navigation can pass the store code later.
                        viewModel.setStoreCode(it)
                    }
                    val infoList: MutableList<Info> = mutableListOf()
                    // With sales disabled there is no cart icon and no notification or order entries
                    if (it.data?.settings?.disabledSale != null && it.data!!.settings!!.disabledSale) {
                        getToolbar().applyState(
                            name = "INFO_TOOLBAR",
                            state = ToolbarState(
                                title = getString(R.string.pim_info_title),
                                firstIcon = ToolbarIcons.profileIcon,
                                listener = ProfileToolbarCallback(),
                            )
                        )
                    } else {
                        getToolbar().applyState(
                            name = "INFO_TOOLBAR",
                            state = ToolbarState(
                                title = getString(R.string.pim_info_title),
                                firstIcon = ToolbarIcons.cartIcon,
                                secondIcon = ToolbarIcons.profileIcon,
                                listener = CartToolbarCallback(),
                            )
                        )
                        infoList.add(
                            Info(InfoCodes.NOTIFICATIONS.type, name = getString(R.string.pim_info_notifications))
                        )
                        infoList.add(
                            Info(InfoCodes.ORDERS.type, name = getString(R.string.pim_info_inapp_orders))
                        )
                        // This gap separates the fixed entries from the store's own groups.
                        infoList.add(
                            Info(InfoCodes.GAP.type)
                        )
                    }
                    it.data?.info?.let { data ->
                        // A gap entry follows every group of entries
                        data.forEach {
                            infoList.addAll(it)
                            infoList.add(Info(InfoCodes.GAP.type))
                        }

                        // Drops the gap added after the last group, so groups [A, B] and [C]
                        // become A, B, GAP, C. If data is an empty list, this removes the fixed
                        // entries' trailing GAP when sales are enabled, and nothing otherwise.
                        infoList.removeLastOrNull()

                        // The logo entry is appended only when the store result has info.
                        if (PimConfig.isPimmerLogoNeeded())
                            infoList.add(
                                Info(InfoCodes.PIMMER.type)
                            )
                    }
                    adapter?.submitList(infoList)
                    // Runs after every successful store load, including each refresh, so the badge
                    // is refreshed too.
                    viewModel.loadNotifications()
                }
                Status.ERROR, Status.LOADING -> {
                    requireBinding.swipeRefresh.isRefreshing = false
                }
                else -> { }
            }
        }

        // Collection is tied to the view lifecycle: it pauses while the view is below STARTED and
        // stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events().collect(InfoEventCollector())
        }

        observeNonNull(viewModel.notifications) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Only successful results with data update the badge; other statuses leave it
                    // as it was.
                    it.data?.let { badge -> adapter?.updateNotificationBadge(badge) }
                }
                else -> { }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InfoFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references; any later requireBinding call throws.
        binding = null
    }

    override fun setupViewModel() {
        super.setupViewModel()

        // Scoped to this fragment, whereas the MainViewModel below is scoped to the activity and
        // so is shared across its fragments.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory()
        ).get(InfoViewModel::class.java)

        mainViewModel = ViewModelProviders.of(
            requireActivity(),
            ViewModelFactory()
        ).get(MainViewModel::class.java)
    }

    override fun getActivityBackType(): ActivityBackType {
        return ActivityBackType.store
    }

    private fun onInfoClicked(info: Info) {
        // Code checks run before the type check, so an entry whose code is NOTIFICATIONS, ORDERS
        // or PIMMER navigates by code even if its type is TEXT.
        when {
            info.code == InfoCodes.NOTIFICATIONS.type -> {
                // The store id is null if no store result has arrived yet.
                NavigationUtil.getInstance().goToNotifications(viewModel.storeResult.value?.data?.generalInfo?.storeId)
            }
            info.code == InfoCodes.ORDERS.type -> {
                NavigationUtil.getInstance().goToOrders()
            }
            info.code == InfoCodes.PIMMER.type -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                startActivity(intent)
            }
            info.type == TypeInfo.TEXT -> {

                // No navigation happens here; the view model replies through the event flow, and
                // InfoEventCollector opens the page.
                viewModel.setInfoId(info.infoId)
            }
            else -> {
                NavigationUtil.getInstance().goToPage(
                    title = info.name,
                    infoId = info.infoId,
                    storeCode = viewModel.getStoreCode().value
                )
            }
        }
    }

    private fun onRefreshRequested(
        swipeRefresh: SwipeRefreshLayout
    ) {
        // Set here and cleared by the storeResult observer once the load succeeds or reports an
        // error or loading status.
        swipeRefresh.isRefreshing = true

        viewModel.loadStore()
    }

    /**
     * Turns view-model events into navigation; a null event does nothing.
     */
    private inner class InfoEventCollector : FlowCollector<InfoAction?> {
        override suspend fun emit(value: InfoAction?) {
            when (value) {
                is InfoAction.OpenUrl -> {
                    val intent = Intent(Intent.ACTION_VIEW, value.uri)
                    startActivity(intent)
                }
                is InfoAction.OpenPage -> {
                    // Unlike the direct goToPage call in onInfoClicked, this passes the entry's
                    // text description along with it.
                    NavigationUtil.getInstance().goToPage(
                        title = value.info.name,
                        infoId = value.info.infoId,
                        storeCode = viewModel.getStoreCode().value,
                        text = value.info.content?.text?.description
                    )
                }
                null -> Unit
            }
        }
    }

    /**
     * Used only by the toolbar set in bindView, before the store result arrives; its single icon
     * opens the profile.
     */
    private class ToolbarCallback : CustomToolbar.Listener {
        override fun onFirstIconClick(view: View) {
            super.onFirstIconClick(view)
            NavigationUtil.getInstance().goToProfile()
        }

        override fun onInfoClick(infoId: String) {
        }
    }

    /**
     * Used when sales are disabled, where the only icon is the profile icon.
     */
    private class ProfileToolbarCallback : CustomToolbar.Listener {
        override fun onFirstIconClick(view: View) {
            super.onFirstIconClick(view)
            NavigationUtil.getInstance().goToProfile()
        }
    }

    /**
     * The callbacks follow the icon order in the sales-enabled toolbar: the first icon is the cart
     * and the second is the profile.
     */
    private class CartToolbarCallback : CustomToolbar.Listener {
        override fun onFirstIconClick(view: View) {
            super.onFirstIconClick(view)
            NavigationUtil.getInstance().goToCart()
        }

        override fun onSecondIconClick() {
            super.onSecondIconClick()
            NavigationUtil.getInstance().goToProfile()
        }
    }
}
