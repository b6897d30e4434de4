/*
 * Shows a bottom sheet that asks the view model to set pick-up shipping for the delivery id passed
 * in the arguments, then shows the result. The view model is created in onCreateDialog, before
 * onViewCreated starts collecting its uiState and sends the request. PickUpStateCollector turns
 * each emitted state into view changes through the dialog's binding. Until a state arrives, the
 * progress bar stays visible and the title holds a single space.
 */
package com.dev.pimmer.ui.store.pickup

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.binding.PickUpDialogBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import extensions.hide
import extensions.setDebouncedClickListener
import extensions.show
import factory.ViewModelFactory
import kotlinx.coroutines.flow.FlowCollector

class PickUpDialog : BaseBottomSheetDialogFragment() {
    private var binding: PickUpDialogBinding? = null
    /**
     * Throws if read before onCreateView has set binding, so it may only be used from onCreateView
     * onward, including inside the collector.
     */
    private val requireBinding get() = binding!!

    companion object {
        private const val BUNDLE_DELIVERY_ID = "bundle_deliveryId"
    }

    private lateinit var viewModel: PickUpViewModel

    /**
     * Null when there are no arguments or no string under that key; in that case onViewCreated
     * sends no request.
     */
    private fun getDeliveryId(): String? = arguments?.getString(BUNDLE_DELIVERY_ID)

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    @SuppressLint("RestrictedApi", "VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs before super.onCreateDialog so that viewModel is set before onViewCreated reads it.
        setupViewModel()

        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.behavior.apply {
            disableShapeAnimations()
            // Opens the sheet fully expanded rather than at its peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PickUpDialogBinding.inflate(inflater)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection runs only while the view is at least started. Because the view model sends
        // through a rendezvous channel, its send waits until this collector takes the state.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiState.collect(PickUpStateCollector(this@PickUpDialog))
        }

        // The request is made after the collector is launched, and its result is only delivered
        // once collection is running.
        getDeliveryId()?.let { deliveryId ->
            viewModel.selectPickUp(deliveryId)
        }

        with(requireBinding) {
            // The progress bar remains visible until the collector hides it, so it stays up if no
            // id is passed or no state ever arrives.
            pimProgressBar.show()
            pimButtonDialogPromoShow.setDebouncedClickListener { dismiss() }
            pimButtonDialogPromoShow.text = requireContext().getText(R.string.pim_ok)
            pimTextViewDialogPromoDescription.text = getString(R.string.pim_pick_up_banner_caption)
            promoTitle.text = " "
        }
    }

    fun setupViewModel() {
        // Scoped to this fragment, so later calls return the same instance for as long as the
        // fragment's view model store lives.
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(PickUpViewModel::class.java)

        initViewModel()
    }

    /**
     * Collector for [PickUpDialog] represents [PickUpViewModel.UiState] states
     * to represent/collect correct UI.
     *
     * @param dialog Reference for UI element
     */
    private class PickUpStateCollector(
        private val dialog: PickUpDialog
    ) : FlowCollector<PickUpViewModel.UiState> {

        /**
         * Runs once for each state received, and both branches hide the progress bar. The when
         * needs no else branch because UiState is sealed with exactly these two cases.
         */
        override suspend fun emit(value: PickUpViewModel.UiState) {
            when (value) {

                is PickUpViewModel.UiState.DeliveryName -> {
                    dialog.requireBinding.pimProgressBar.hide()
                    dialog.requireBinding.promoTitle.text = dialog.getString(
                        R.string.pim_pick_up_banner_title,
                        value.name
                    )
                }

                is PickUpViewModel.UiState.Unavailable -> {
                    // When no cart came back, the description and the OK button are hidden and the
                    // not-found error view takes their place.
                    dialog.requireBinding.pimProgressBar.hide()
                    dialog.requireBinding.pimTextViewDialogPromoDescription.hide()
                    dialog.requireBinding.pimErrorViewPickUp.show()
                    dialog.requireBinding.pimErrorViewPickUp.showNotFound()
                    dialog.requireBinding.pimButtonDialogPromoShow.hide()
                }
            }
        }
    }
}
