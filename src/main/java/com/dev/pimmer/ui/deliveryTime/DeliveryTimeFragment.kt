/*
 * Shows the current store's delivery times in a list and returns the picked time id, or null on
 * reset, to the previous screen. bindView creates the adapter, asks the view model to refresh and
 * sets up the toolbar. onPostInitialize then observes the schedule and passes each successful
 * result to publishSchedule. The flattened list comes back through times and is submitted to the
 * adapter. The progress bar follows the schedule's loading, success and error states.
 */
package com.dev.pimmer.ui.deliveryTime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.cart.CartDialogsResult
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import app.binding.ListFragmentBinding
import extensions.hide
import extensions.observeNonNull
import extensions.show
import factory.ViewModelFactory

class DeliveryTimeFragment : BaseFragment(R.layout.fragment_list_pim) {
    private var binding: ListFragmentBinding? = null
    /**
     * Throws if called before onCreateView or after onDestroyView, because binding is set only
     * between those two calls.
     */
    private fun getBinding(): ListFragmentBinding = binding!!

    /**
     * Read from the fragment arguments and passed to TimeAdapter as its first argument. It is null
     * when there are no arguments or no such key.
     */
    fun getDeliveryTimeId(): String? = arguments?.getString("bundle_deliveryTimeId")

    private lateinit var viewModel: DeliveryTimeViewModel

    private lateinit var timeAdapter: TimeAdapter

    private fun createTimeAdapter(): TimeAdapter =
        TimeAdapter(
            getDeliveryTimeId()){ deliveryTime ->
                viewModelNavigation.put(CartDialogsResult.DELIVERY_TIME.label,
                    Pair(true, deliveryTime.deliveryTimeId))
                NavigationUtil.getInstance().navigateBack()
            }

    private fun sendResetResult() {
        // The null second value marks a reset, unlike the id sent when a time is picked.
        viewModelNavigation.put(CartDialogsResult.DELIVERY_TIME.label,
            Pair(true, null))
        NavigationUtil.getInstance().navigateBack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    ListFragmentBinding.inflate(inflater, container, false).apply { binding = this }.root

    override fun onDestroyView() {
        // Cleared here so the fragment keeps no reference to the destroyed view's binding.
        binding = null
        super.onDestroyView()
    }

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel =
            ViewModelProviders.of(
                this,
                ViewModelFactory()
            ).get(DeliveryTimeViewModel::class.java)
    }

    override fun bindView(view: View) {
        // Must be assigned here, because the times observer in onPostInitialize calls submitList
        // on this lateinit field.
        timeAdapter = createTimeAdapter()

        getBinding().recyclerView.run {
            adapter = timeAdapter
            //recyclerView will not change the <ROWCOUNT> of adapter so we know recyclerView.height
            setHasFixedSize(true)
        }

        //update content
        viewModel.refresh()

        getToolbar().applyState(
            "DELIVERY_TIME_TOOLBAR",
            ToolbarState(
            rightButtonText = getString(R.string.pim_reset),
            listener = object : CustomToolbar.Listener{
                override fun onRightButtonClick() {
                    super.onRightButtonClick()
                    sendResetResult()
                }
            },
            title = getString(R.string.pim_delivery_time_title)
        ))
    }

    override fun onPostInitialize() {
        super.onPostInitialize()

        viewModel.run {
            this@DeliveryTimeFragment.observeNonNull(times) { times ->
                //replace list on displayList
                timeAdapter.submitList(times)
            }

            this@DeliveryTimeFragment.observeNonNull(schedule) { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        resource.data?.let { viewModel.publishSchedule(it) }

                        getBinding().pimProgressBar.hide()
                    }
                    Status.ERROR -> getBinding().pimProgressBar.hide()
                    Status.LOADING -> getBinding().pimProgressBar.show()
                    else -> {}
                }
            }
        }
    }
}
