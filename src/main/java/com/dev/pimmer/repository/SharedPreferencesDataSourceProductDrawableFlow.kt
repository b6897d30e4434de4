/*
 * Handles preferences-flow read errors by substituting empty preferences for I/O failures.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

/**
 * emits empty preferences if there is an IOException
 */
private suspend fun FlowCollector<Preferences>.productDrawableFlowCatch(it: Throwable) {
    if (it is IOException) {
        // Collectors then see every key as absent rather than receiving an error.
        emit(emptyPreferences())
    } else {
        throw it
    }
}
