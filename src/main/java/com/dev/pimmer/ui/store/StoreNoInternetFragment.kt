/*
 * Shows a no-connection screen for the store. A pull to refresh checks the network and goes back
 * when a connection is available. The view binding exists from onCreateView until onDestroyView.
 * The toolbar menu's share action only repeats the no-internet message.
 */
package com.dev.pimmer.ui.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.StoreNoInternetBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.utils.navigation.NavigationUtil
import network.NetworkUtils

class StoreNoInternetFragment : BaseFragment(R.layout.fragment_store_no_internet_pim) {

    private var _binding: StoreNoInternetBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    override fun getActivityBackType() = ActivityBackType.finish

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoreNoInternetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun bindView(view: View) {
        // Setup swipe refresh
        val refreshLayout = binding.refreshLayout
        refreshLayout.setOnRefreshListener {
            handleRefresh(refreshLayout)
        }
    }

    /**
     * Checks connectivity once per pull. If the network is up, the fragment navigates back; if
     * not, it shows the no-internet snackbar and stays on this screen.
     */
    private fun handleRefresh(refreshLayout: SwipeRefreshLayout) {
        val context = requireContext()
        if (NetworkUtils.isNetworkAvailable(context)) {
            // If connection is restored, go back
            NavigationUtil.getInstance().navigateBack()
        } else {
            showSnackbar(R.string.pim_common_no_internet)
        }
        // Reached on both paths, so the spinner stops whether or not navigation happened.
        refreshLayout.isRefreshing = false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_store, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.pim_action_share -> {
                // While offline, sharing is not attempted; the same no-internet message is shown
                // and the selection counts as handled.
                showSnackbar(R.string.pim_common_no_internet)
                true
            }
            R.id.pim_action_profile -> {
                NavigationUtil.getInstance().goToProfile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the binding does not outlive the destroyed view hierarchy; the
        // binding getter fails from this point on.
        _binding = null
    }
}
