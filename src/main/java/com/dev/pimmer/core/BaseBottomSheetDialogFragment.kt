/*
 * Base bottom sheet that calls the overridable onResumeInit hook on every onResume and, once
 * initViewModel is called, holds the NavigationStack view model scoped to the host activity.
 */
package com.dev.pimmer.core

import androidx.lifecycle.ViewModelProvider
import com.dev.pimmer.utils.navigation.NavigationStack
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import factory.ViewModelFactory

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Stays uninitialized until initViewModel runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelNavigation: NavigationStack

    override fun onResume() {
        super.onResume()
        onResumeInit()
    }

    open fun onResumeInit() {
        // Override edilebilir
    }

    fun initViewModel(){
        viewModelNavigation = ViewModelProvider(
            requireActivity(),
            ViewModelFactory()
        )
            .get(NavigationStack::class.java)

    }
}
