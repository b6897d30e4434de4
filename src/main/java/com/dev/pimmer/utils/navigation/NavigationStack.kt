/*
 * A ViewModel that hands values over by key once: take removes what it returns, so a second take
 * of the same key gets null.
 */
package com.dev.pimmer.utils.navigation

import androidx.lifecycle.ViewModel

class NavigationStack : ViewModel() {

    private val values = mutableMapOf<String, Any>()

    companion object

    fun put(key: String, value: Any) {
        values[key] = value
    }

    fun take(key: String): Any? {
        return values.remove(key)
    }
}
