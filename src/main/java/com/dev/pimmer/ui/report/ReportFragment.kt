/*
 * Screen that lists complaint reasons for a product and sends the one the user picks. The
 * viewModel is lateinit, so setupViewModel must run before bindView and onBindLiveData. bindView
 * sets the toolbar, attaches the adapter and asks for the reasons. The reasons LiveData fills the
 * adapter, and a successful sentResult navigates back. In both streams, loading shows progress and
 * an error only hides it.
 */
package com.dev.pimmer.ui.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import app.binding.ReportFragmentBinding
import extensions.observeNonNull
import factory.ViewModelFactory

class ReportFragment : BaseFragment(R.layout.fragment_report_pim) {

    private var adapter: ReportAdapter? = null

    private lateinit var viewModel: ReportViewModel
    private var binding: ReportFragmentBinding? = null

    /**
     * Throws outside the span from onCreateView to onDestroyView, because binding is null there.
     */
    private val requireBinding: ReportFragmentBinding
        get() = binding!!

    override fun bindView(view: View) {
        getToolbar().applyState(
            state = ToolbarState(
                title = getString(R.string.pim_complaint),
            ),
            name = "REPORT_TOOLBAR"
        )

        adapter = viewModel.createAdapter()
        requireBinding.recyclerView.adapter = adapter
        requireBinding.recyclerView.setHasFixedSize(true)
        // If getStoreId returns null, loadReasons is never called, so the list stays empty and any
        // tap is ignored.
        getStoreId()?.let {
            viewModel.loadReasons(getProductId(), it)
        }
    }

    override fun onBindLiveData() {
        super.onBindLiveData()

        observeNonNull(viewModel.sentResult) {
            when (it.status) {
                // Leaving the screen is the only feedback for a successful send; an error shows no
                // message.
                Status.SUCCESS -> NavigationUtil.getInstance().navigateBack()
                Status.ERROR -> hideProgress()
                Status.LOADING -> showLoading()
            }
        }
        observeNonNull(viewModel.reasons) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Progress is hidden only after the list has been handed to the adapter, which
                    // diffs it against the current rows.
                    adapter?.submitList(it.data)
                    hideProgress()
                }
                Status.ERROR -> hideProgress()
                Status.LOADING -> showLoading()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ReportFragmentBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    override fun onDestroyView() {
        // Cleared before the superclass call so that the destroyed view hierarchy is no longer
        // referenced by this fragment.
        binding = null
        super.onDestroyView()
    }

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(ReportViewModel::class.java)
    }
}
