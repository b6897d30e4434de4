/*
 * Shows the user's delivery addresses in a reorderable list backed by AddressesViewModel, with an
 * add button, a toolbar-toggled edit mode, and delete and main-address actions. bindView builds
 * the adapter and list and asks for a refresh, while onPostInitialize observes the view model's
 * results. A successful delete, a failed sort save, or a main-address change with a store each end
 * in another refresh, which redraws the list through addressesResult. The bundle flags
 * bundle_hasStore and bundle_createIfEmpty decide whether a chosen main address goes to the host
 * and finishes the activity, and whether an empty list opens the new-address form. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.dev.pimmer.ui.addressesList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.AddressesFragmentBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.ConfirmationResponse
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import alert.AlertButtonListener
import extensions.hide
import extensions.hideKeyboard
import extensions.observeNonNull
import extensions.setDebouncedClickListener
import extensions.show
import factory.ViewModelFactory
import network.NetworkUtils
import resource.Resource

class AddressesFragment: BaseFragment(R.layout.fragment_addresses_pim) {

    private lateinit var viewModel: AddressesViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws outside that window.
     */
    private var binding: AddressesFragmentBinding? = null

    private lateinit var addressesAdapter: AddressesAdapter
    /**
     * True while rows are in edit mode; the touch callback also reads it to allow dragging.
     */
    private var selectionMode: Boolean = false

    /**
     * The error result already reported, compared by identity so that a replayed value doesn't
     * show the message again.
     */
    private var shownSortError: Resource<*>? = null

    /**
     * Placeholder until onCreateView builds the real state with the localized title.
     */
    private var toolbarState: ToolbarState = ToolbarState(
        title = "",
        firstIcon = R.drawable.ic_baseline_edit_24_pim,
        backFinish = readHasStore() == false,
        listener = object : CustomToolbar.Listener {
            override fun onFirstIconClick(view: View) {
                super.onFirstIconClick(view)
                // Passing the current mode toggles it: from edit mode (true) it leaves, otherwise
                // it enters.
                setSelectionMode(selectionMode)
            }
        }
    )

    /**
     * Created once per fragment instance and attached to each new list in bindView.
     */
    private val itemTouchHelper by lazy {
        ItemTouchHelper(ItemTouchCallback())
    }

    /**
     * Allows vertical drag only; the zero swipe flags mean onSwiped is never called.
     */
    private inner class ItemTouchCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // Dims the dragged row; clearView restores full opacity when the drag ends or is
            // cancelled.
            if(actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder?.itemView?.alpha = 0.5f
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView?.alpha = 1.0f
        }

        /**
         * Moves the row in the adapter at each step of the drag; returning true tells
         * ItemTouchHelper the move happened, so it keeps tracking from the new position.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            addressesAdapter.moveItem(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        // Dragging works where sorting is switched on, and always in edit mode, whose rows show
        // the drag handle.
        override fun isLongPressDragEnabled(): Boolean = viewModel.sortEnabled || selectionMode
    }

    private fun createAdapter(): AddressesAdapter {
        return AddressesAdapter(object : AddressesAdapter.AddressActionListener {
            override fun openAddress(address: DeliveryAddress) {
                NavigationUtil.getInstance().goToEditAddress(address, isEdit = true)
            }

            // Hands the reordered list to the view model; the outcome comes back through
            // sortedAddressesResult.
            override fun saveOrder(listAddresses: List<DeliveryAddress>) {
                viewModel.updateSortOrder(listAddresses)
            }

            override fun setMainAddress(address: DeliveryAddress) {
                // When offline, the tap is dropped without any message.
                if(NetworkUtils.isNetworkAvailable(requireContext())) {
                    viewModel.setMainAddress(address)
                }
            }

            override fun deleteAddress(address: DeliveryAddress) {
                // Asks for confirmation first; only the OK button deletes, through
                // DeleteAddressListener.
                PimAlertDialog(
                    leftText = getString(R.string.pim_cancel),
                    leftListener = DismissDialogListener(),
                    rightText = getString(R.string.pim_ok),
                    rightListener = DeleteAddressListener(this@AddressesFragment, address),
                    title = getString(R.string.pim_delete_address_title),
                    message = getString(R.string.pim_delete_address_caption)
                ).show(childFragmentManager, PimAlertDialog::class.simpleName)
            }

        })
    }

    private fun requireBinding(): AddressesFragmentBinding {
        return binding!!
    }


    override fun bindView(view: View) {
        addressesAdapter = createAdapter()
        // Stable ids must be set before the adapter is attached to the list below, since
        // RecyclerView rejects the change once the adapter has observers.
        addressesAdapter.setHasStableIds(true)
        // The add button is hidden when an empty list opens the creation form itself; a null flag,
        // meaning no arguments, keeps it visible.
        requireBinding().pimButtonBlack.visibility = if(readCreateIfEmpty() == true) View.GONE else View.VISIBLE
        requireBinding().pimButtonBlack.setDebouncedClickListener {
            NavigationUtil.getInstance().goToEditAddress(isEdit = false)
        }
        with(requireBinding().addressesList) {
            adapter = addressesAdapter
            setHasFixedSize(true)
            itemTouchHelper.attachToRecyclerView(this)
            addItemDecoration(AddressesAdapter.LastItemSpacingDecoration())
        }
        // Needs viewModel already set by setupViewModel, because reading the lateinit before then
        // throws.
        viewModel.refresh()
        getToolbar().applyState("ADDRESS_TOOLBAR", toolbarState)
    }


    override fun onPostInitialize() {
        super.onPostInitialize()

        // Drag sorting is on only when bundle_hasStore is explicitly true.
        viewModel.sortEnabled = readHasStore() == true

        viewModel.deleteResult.observe(viewLifecycleOwner) { result ->
            onConfirmationResult(result)
        }

        // A failed save shows a message and reloads the stored order; other values are discarded.
        // The last value is replayed to each new view, so a failure is handled only once.
        viewModel.sortedAddressesResult.observe(viewLifecycleOwner) { result ->
            if(result.status == Status.ERROR && result !== shownSortError) {
                shownSortError = result
                showSnackbar(R.string.pim_common_internal_server_error)
                viewModel.refresh()
            }
            ignoreResource(result)
        }

        // Without a store the chosen address goes to the host delegate and the activity closes;
        // with a store, or with no arguments, the list reloads to show the new main address.
        observeNonNull(viewModel.mainAddressResult) { result ->
            result.data?.let { data ->
                if(readHasStore() == false) {
                    SDKInteraction.userAddressDelegate?.selectedAddress(data)
                    activity?.finish()
                } else {
                    viewModel.refresh()
                }
            }
        }

        observeNonNull(viewModel.addressesResult) { result ->
            when(result.status) {
                Status.SUCCESS -> {
                    result.data?.let { addresses ->
                        if(addresses.isEmpty()) {
                            if(readCreateIfEmpty() == true) {
                                // Without a store the new address goes to the host and the activity
                                // closes; with one the form returns to this list.
                                NavigationUtil.getInstance().goToEditAddress(isEdit = false, hasStore = readHasStore() == true)
                            }
                            requireBinding().pimGroupEmptyList.visibility = View.VISIBLE
                            setSelectionMode(true)
                        } else {
                            requireBinding().pimGroupEmptyList.visibility = View.GONE
                        }
                        addressesAdapter.submitList(null)
                        addressesAdapter.submitList(addresses)
                        SDKInteraction.userAddressDelegate?.addressListChanged(addresses)
                        // In edit mode the add button stays hidden, matching setSelectionMode.
                        if(!selectionMode) {
                            requireBinding().pimButtonBlack.visibility = View.VISIBLE
                        }

                        hideKeyboard()
                    }
                }
                Status.LOADING -> {
                    // Returns early so the hide below doesn't run, and the spinner stays up until
                    // a final status arrives.
                    requireBinding().pimProgressBar.show()
                    return@observeNonNull
                }
                Status.ERROR -> {
                    showSnackbar(R.string.pim_common_internal_server_error)
                }
                else -> return@observeNonNull
            }
            // Reached after SUCCESS, even with null data, and after ERROR.
            requireBinding().pimProgressBar.hide()
        }
    }

    /**
     * Null only when the fragment has no arguments; a missing key reads as false. Callers compare
     * with == true or == false, so null matches neither.
     */
    private fun readCreateIfEmpty(): Boolean? {
        return arguments?.getBoolean("bundle_createIfEmpty")
    }

    private fun readHasStore(): Boolean? {
        return arguments?.getBoolean("bundle_hasStore")
    }

    // Passing true leaves edit mode, false enters it; does nothing while the list is unknown or empty.
    private fun setSelectionMode(exitSelection: Boolean) {

        // For example, with the list loaded but empty, tapping the toolbar icon changes nothing.
        if(viewModel.addressesResult.value == null
            || (viewModel.addressesResult.value != null
                && viewModel.addressesResult.value!!.data != null
                && viewModel.addressesResult.value!!.data!!.isEmpty()
        )) {
            return
        }

        if(exitSelection) {
            selectionMode = false
            toolbarState.firstIcon = R.drawable.ic_baseline_edit_24_pim
            requireBinding().pimButtonBlack.show()
        } else {
            selectionMode = true
            toolbarState.firstIcon = R.drawable.ic_baseline_check_black_24_pim
            requireBinding().pimButtonBlack.hide()
        }

        addressesAdapter.setEditMode(selectionMode)

        // The toolbar is reset and then given the state holding the changed icon.
        getToolbar().resetToolbar()
        getToolbar().applyState("ADDRESS_TOOLBAR", toolbarState)

    }

    /**
     * If data is null nothing happens; data of another type throws ClassCastException. A refresh
     * follows only when the confirmation's result is true.
     */
    private fun onConfirmationResult(response: Resource<*>) {
        (response.data as ConfirmationResponse?)?.let { result ->
            if(result.result) {
                viewModel.refresh()
            }
        }
    }

    private fun ignoreResource(resource: Resource<*>) { }

    /**
     * Holds the fragment explicitly, since a nested class has no outer reference; the delete
     * outcome arrives through deleteResult.
     */
    private class DeleteAddressListener(val fragment: AddressesFragment, val address: DeliveryAddress): AlertButtonListener {
        override fun onClick(dialog: DialogFragment) {
            fragment.viewModel.deleteAddress(address)
            dialog.dismiss()
        }
    }

    /**
     * Cancel button: closes the dialog without changing anything.
     */
    private class DismissDialogListener: AlertButtonListener {
        override fun onClick(dialog: DialogFragment) {
            dialog.dismiss()
        }
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // Scoped to this fragment, so the same instance is returned while the fragment lives,
        // including across view re-creation.
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(AddressesViewModel::class.java)
    }

    /**
     * Only an explicit false finishes the activity on back; true or missing arguments defer to
     * BaseFragment.
     */
    override fun getActivityBackType(): ActivityBackType = if(readHasStore() == false) {
            ActivityBackType.finish
        } else {
            super.getActivityBackType()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AddressesFragmentBinding.inflate(inflater, container, false)
        // Built here because getString needs the fragment to be attached; this replaces the
        // placeholder made at construction.
        toolbarState = ToolbarState(
            title = getString(R.string.pim_addresses),
            firstIcon = R.drawable.ic_baseline_edit_24_pim,
            backFinish = readHasStore() == false,
            listener = object : CustomToolbar.Listener {
                override fun onFirstIconClick(view: View) {
                    super.onFirstIconClick(view)
                    setSelectionMode(selectionMode)
                }
            }
        )
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Drops the view references while the fragment itself may live on, for example on the back
        // stack.
        binding = null
        super.onDestroyView()
    }
}
