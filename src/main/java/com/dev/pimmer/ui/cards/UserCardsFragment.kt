/*
 * Shows the user's payment cards and lets the user remove one after confirming in a dialog.
 * setupViewModel creates UserCardsViewModel, and bindView attaches the adapter and shows the
 * progress bar. onPostInitialize then observes the cards LiveData and the error events before it
 * asks for the cards, so it needs viewModel to be set by then. A row's remove tap comes in through
 * onRemoveRequested, and only the dialog's right button calls removeCard. After a successful
 * removal the view model reloads the list, which comes back through the same observer.
 */
package com.dev.pimmer.ui.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.binding.ListFragmentBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import extensions.observeNonNull
import factory.ViewModelFactory
import alert.AlertButtonListener

class UserCardsFragment : BaseFragment(R.layout.fragment_list_pim), UserCardsAdapter.RemoveCardListener {
    private lateinit var viewModel: UserCardsViewModel
    /**
     * Holds a value only between onCreateView and onDestroyView; requireBinding throws if it is
     * read outside that window, for example from a late callback.
     */
    private var binding: ListFragmentBinding? = null
    private val requireBinding: ListFragmentBinding
        get() = binding!!

    /**
     * Made once per fragment with the fragment as its listener, so it lives longer than each view
     * and is set on the new RecyclerView in bindView.
     */
    private val adapter = UserCardsAdapter(this@UserCardsFragment)
    override fun bindView(view: View) {
        requireBinding.apply {
            recyclerView.adapter = adapter
            pimProgressBar.visibility = View.VISIBLE
            // toolbarState is declared below, but it is set up when the fragment is built, so it
            // exists here; backTitle must be set before applyState uses the state.
            toolbarState.backTitle = getString(R.string.pim_user_cards)
        }
        getToolbar().applyState("USERCARDS_TOOLBAR", toolbarState)
    }

    private val toolbarState = ToolbarState(isIcBackVisible = true)

    override fun onRemoveRequested(cardId: String) {
        PimAlertDialog(
            message = getString(R.string.pim_delete_account_final_warning),
            leftText = getString(R.string.pim_cancel),
            leftListener = CancelDialogListener(),
            rightText = getString(R.string.pim_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    // Failures come back through the view model's event flow and success triggers
                    // a reload, so the dialog only needs to be dismissed.
                    viewModel.removeCard(cardId)
                    dialog.dismiss()
                }
            }).show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        observeNonNull(viewModel.getCardsLiveData()) { cards ->
            requireBinding.apply {
                pimProgressBar.visibility = View.GONE
                if (cards.isEmpty()) {
                    recyclerView.visibility = View.GONE
                    pimGroupEmptyList.visibility = View.VISIBLE
                    pimImageViewListEmptyIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_user_cards_pim))
                    pimTextViewListEmptyTitle.text = getText(R.string.pim_user_cards_empty_title)
                    pimTextViewListEmptySubtitle.text = getText(R.string.pim_user_cards_empty_caption)
                } else {
                    pimGroupEmptyList.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
                // Clearing to null first makes the next list count as all new, so it is not diffed
                // against the old rows.
                adapter.submitList(null)
                adapter.submitList(cards)
            }
        }
        // Collects only while the view is at least started; a send on the view model's channel
        // waits until then.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect { event ->
                if (event is UserCardsViewModel.UiEvent.ShowError) showErrorDialog(message = event.error)
            }
        }
        viewModel.getCards()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Releases the views when they are destroyed, while the fragment and its adapter may live
        // on.
        binding = null
        super.onDestroyView()
    }

    override fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(UserCardsViewModel::class.java)
    }

    override fun getActivityBackType(): ActivityBackType = ActivityBackType.finish

    class CancelDialogListener : AlertButtonListener {
        override fun onClick(dialog: DialogFragment) {
            dialog.dismiss()
        }
    }
}
