package com.dev.pimmer.ui.store

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs action each time another dialog of the activity closes while this fragment is resumed.
 * Closing a dialog (sign-in) does not resume the screen under it, so the results the dialog left
 * in the NavigationStack are read here as well as in onResume. Call from onCreate.
 */
fun Fragment.onDialogClosed(action: () -> Unit) {
    val fragmentManager = requireActivity().supportFragmentManager
    val callbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            if (f is DialogFragment && f !== this@onDialogClosed && isResumed) action()
        }
    }
    fragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(callbacks)
        }
    })
}
