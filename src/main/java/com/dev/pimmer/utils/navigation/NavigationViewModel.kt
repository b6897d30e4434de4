/*
 * Keeps a map from fragment class name to that fragment's arguments Bundle, mirrored into a
 * SavedStateHandle and exposed as LiveData. Saving or removing an entry changes the same map in
 * place, writes it back to the handle and reassigns the LiveData value so observers are notified.
 * NavBackStackLifecycleObserver empties both copies when the owner it observes is destroyed.
 */
package com.dev.pimmer.utils.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class NavigationViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Created on first access and seeded from the handle, so a previously saved map is reused;
     * otherwise it starts empty.
     */
    private val _fragmentStates: MutableLiveData<MutableMap<String, Bundle>> by lazy {
        MutableLiveData<MutableMap<String, Bundle>>().apply {
            value = savedStateHandle[fragmentStatesKey] ?: mutableMapOf()
        }
    }

    val fragmentStates: MutableLiveData<MutableMap<String, Bundle>>
        get() = _fragmentStates

    class NavBackStackLifecycleObserver(private val navigationViewModel: NavigationViewModel) :
        LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Empties the live map in place and drops the saved copy; observers are not
                // notified, because value is not reassigned.
                navigationViewModel.fragmentStates.value?.clear()
                navigationViewModel.savedStateHandle[fragmentStatesKey] =
                    null
            }
        }

        companion object
    }

    fun removeFragmentState(fragment: Fragment) {
        // Entries are keyed by class name, so two instances of the same fragment class share one
        // entry.
        val key = fragment.javaClass.name
        val fragmentState = fragmentStates.value
        if (fragmentState != null) {
            fragmentState.remove(key)
            savedStateHandle[fragmentStatesKey] = fragmentState
            // Assigning value goes through LiveData.setValue, which must run on the main thread.
            fragmentStates.value = fragmentState
        }
    }

    fun saveFragmentState(fragment: Fragment) {
        val fragmentClass = fragment.javaClass.name
        // A fragment without arguments stores an empty Bundle, so it still gets an entry, and a
        // later save of the same class overwrites it.
        val newState = fragment.arguments ?: Bundle()
        val fragmentState = fragmentStates.value
        if (fragmentState != null) {
            fragmentState.put(fragmentClass, newState)
            savedStateHandle[fragmentStatesKey] = fragmentState
            fragmentStates.value = fragmentState
        }
    }

    companion object {
        const val TAG = "NavigationViewModel"
        const val fragmentStatesKey = "fragmentStates"
    }
}
