/*
 * Shared base for store screens. onViewCreated runs initializeView, which on first use gets a
 * fragment-scoped BaseViewModel and the activity-scoped NavigationStack and starts collecting
 * age-check events. It then hides the progress bar and calls bindView, onBindLiveData, onViewReady
 * and onPostInitialize in that order. Any exception from that chain makes the host
 * PimStoreActivity reload. An age event opens a dialog whose answers either save the age or
 * navigate back, while the other helpers read bundle arguments, show snackbars or error dialogs
 * and toggle the activity's toolbar and progress bar.
 */
package com.dev.pimmer.core

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dev.pimmer.R
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.ui.views.PimEditTextView
import com.dev.pimmer.utils.navigation.NavigationStack
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.google.android.material.snackbar.Snackbar
import extensions.clearToolbarState
import extensions.hide
import extensions.hideKeyboard
import extensions.showDelayed
import factory.ViewModelFactory
import java.io.IOException
import alert.AlertButtonListener

/**
 *
 * **Genel olarak ekranlarda ortak bulunan işlemler bu sınıf üzerinden yapılıyor.**
 *
 * @see BaseDialogFragment
 * @see BaseBottomSheetDialogFragment
 */

abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    /**
     * Scoped to this fragment, so it outlives view recreation while the fragment instance lives;
     * isViewModelInitialized tests whether it is set.
     */
    lateinit var viewModelBase: BaseViewModel
    /**
     * Comes from the activity's ViewModelProvider, so every fragment of the same activity gets the
     * same NavigationStack instance.
     */
    lateinit var viewModelNavigation: NavigationStack

    /**
     * Stops a second age dialog from stacking when another PopUpAgeCheck arrives; only a click on
     * one of the dialog's buttons resets it.
     */
    private var ageDialogShowing = false

    open fun getActivityBackType(): ActivityBackType {
        return ActivityBackType.DEFAULT
    }

    /**
     * Checks only the direct children of parent, not nested views, by comparing raw screen
     * coordinates with each PimEditTextView's global visible rect.
     */
    private fun isTouchInsideEditText(event: MotionEvent, parent: ViewGroup): Boolean {
        val touchX = event.rawX.toInt()
        val touchY = event.rawY.toInt()

        val rect = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is PimEditTextView) {
                child.getGlobalVisibleRect(rect)
                if (rect.contains(touchX, touchY)) {
                    return true
                }
            }
        }
        return false
    }

    fun getStoreCode(): String? {
        return arguments?.getString("bundle_storeCode")
    }

    fun getStoreId(): String? {
        return arguments?.getString("bundle_storeId")
    }

    open fun onPostInitialize() {}

    /** Observes the view models' LiveData; called once the view is bound. */
    open fun onBindLiveData() {}

    /** Called each time the view has been built and bound. */
    open fun onViewReady(view: View) {}

    override fun onResume() {
        super.onResume()
        onResumeRefresh()
    }

    open fun onResumeRefresh() {
    }

    @Throws(IOException::class)
    protected abstract fun bindView(view: View)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception thrown during initialization, including one from a subclass's bindView,
        // leads to reloadStore instead of a crash.
        try {
            initializeView(
                view = view
            )
        } catch (e: Exception) {
            reloadStore()
        }
    }

    @Throws(IOException::class)
    open fun initializeView(
        view: View
    ) {
        // When the view is rebuilt, the view models already exist, but the collector tied to the
        // old view lifecycle was cancelled, so collection restarts on the new viewLifecycleOwner.
        if (!isViewModelInitialized()) {
            setupBaseViewModel()
            setupViewModel()
        } else {
            collectBaseEvents()
        }
        hideProgress()
        bindView(
            view = view
        )
        onBindLiveData()
        onViewReady(view)
        onPostInitialize()
    }

    open fun isViewModelInitialized(): Boolean {
        return ::viewModelBase.isInitialized
    }

    open fun setupViewModel() {

    }

    /**
     * Returning true consumes every touch on mainLayout. On ACTION_DOWN outside any direct
     * PimEditTextView child, the keyboard is hidden.
     */
    fun setupTouchOutside(mainLayout: ViewGroup) {
        mainLayout.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (!isTouchInsideEditText(event, mainLayout)) {
                    activity?.let { act ->
                        act.hideKeyboard()
                    }
                    // Reports the touch as a click, which Android expects from custom touch
                    // listeners.
                    mainLayout.performClick()
                }
            }
            true
        }
    }

    fun setupBaseViewModel() {
        viewModelBase = ViewModelProvider(this, ViewModelFactory())
            .get(BaseViewModel::class.java)
        viewModelNavigation = ViewModelProvider(
            requireActivity(),
            ViewModelFactory()
        )
            .get(NavigationStack::class.java)

        collectBaseEvents()
    }

    private fun collectBaseEvents() {
        // launchWhenStarted pauses collection while the view is below STARTED and ends with the
        // view lifecycle, so events are handled only while the screen is shown.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModelBase.eventFlow.collect { event ->
                when (event) {
                    is BaseViewModel.UiEvent.PopUpAgeCheck -> {
                        showAgeControlDialog(event.age)
                    }
                }
            }
        }
    }

    /**
     * The dialog appears asynchronously, and only if BaseViewModel finds the stored age below age.
     */
    fun checkUserAge(age: Int) {
        viewModelBase.checkUserAge(age)
    }

    private fun showAgeControlDialog(age: Int) {
        if (ageDialogShowing) return
        ageDialogShowing = true
        PimAlertDialog(
            dismissOnContainerTap = false,
            title = getString(
                R.string.pim_age_control_title,
                age.toString()
            ), message = getString(
                R.string.pim_age_control_caption
            ), leftText = getString(
                R.string.pim_age_control_no
            ), leftListener = object : AlertButtonListener {
                // Declining dismisses the dialog and leaves the screen through navigateBack.
                override fun onClick(dialog: DialogFragment) {
                    ageDialogShowing = false
                    dialog.dismiss()
                    navigateBack()
                }

            }, rightText = getString(
                R.string.pim_age_control_yes
            ), rightListener = object : AlertButtonListener {
                // Accepting stores the age and, when the host is PimStoreActivity, lets it
                // continue through callbackAfterAgeCheck before the dialog is dismissed.
                override fun onClick(dialog: DialogFragment) {
                    ageDialogShowing = false
                    viewModelBase.saveUserAge(age)
                    if (activity is PimStoreActivity) {
                        (activity as PimStoreActivity).callbackAfterAgeCheck()
                    }
                    dialog.dismiss()
                }
            }
        )
            .show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    open fun navigateBack() {
        // The main store page finishes the whole activity instead of popping the NavigationUtil
        // stack.
        if (this is StoreFragmentMainPage) {
            activity?.finish()
        } else {
            NavigationUtil.getInstance().navigateBack()
        }
    }

    private fun reloadStore() {
        // requireActivity is reached only when isAdded is true, and a finishing activity is never
        // reloaded.
        if (isAdded && !requireActivity().isFinishing) {
            val activity = activity
            if (activity is PimStoreActivity) {
                activity.reload()
            } else {
                Log.e("BaseFragment", "Not attached to PimStoreActivity, cannot reload.")
            }
        } else {
            Log.e("BaseFragment", "Fragment not added to an activity or activity is finishing, cannot reload.")
        }
    }

    /**
     * Requires the host to be a PimStoreActivity; the cast throws if the fragment is detached or
     * hosted by another activity.
     */
    fun getToolbar(): CustomToolbar {
        return (activity as PimStoreActivity).toolbar
    }

    fun getCategoryId(): String? {
        return arguments?.getString("bundle_categoryId")
    }

    fun getOrderId(): String? {
        return arguments?.getString("bundle_orderId")
    }

    fun showSnackbar(message: Int) {
        Snackbar.make(
            requireView(),
            message,
            Snackbar.LENGTH_LONG
        ).show()
    }

    fun showSnackbar(message: String) {
        Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
    }

    fun showErrorDialog(
        title: String? = null,
        message: String
    ) {
        PimAlertDialog(
            title = title, message = message, rightText = getString(
                R.string.pim_ok
            ), rightListener = DismissDialogListener()
        )
            .show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    /**
     * Unlike the other argument getters, this returns an empty string rather than null when the
     * key is missing.
     */
    fun getProductId(): String {
        return arguments?.getString("bundle_productId") ?: ""
    }

    fun showLoading() {
        getToolbar().invalidate()
        requireActivity().findViewById<ProgressBar>(R.id.pim_progressBar).showDelayed(
            50
        )
    }

    fun hideProgress() {
        // Exceptions are ignored, such as from getToolbar under another host or a missing
        // pim_progressBar, so initializeView always continues to bindView.
        try {
            clearToolbarState(getToolbar())
            requireActivity().findViewById<ProgressBar>(R.id.pim_progressBar).hide()
        } catch (e: Exception) {
        }
    }

    /**
     * Used by showErrorDialog, whose single button only dismisses the dialog.
     */
    private class DismissDialogListener : AlertButtonListener {

        override fun onClick(dialog: DialogFragment) {
            dialog.dismiss()
        }

    }

    companion object
}
