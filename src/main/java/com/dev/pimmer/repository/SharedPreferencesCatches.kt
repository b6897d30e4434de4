/*
 * Provides four identical error handlers with the shape of a Flow catch block on a Preferences
 * stream. Each runs with the failing flow's collector as its receiver, so it can either emit a
 * replacement value or rethrow.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

// Each of these falls back to empty preferences on an I/O error and rethrows anything else.

private suspend fun FlowCollector<Preferences>.userFlowCatch(cause: Throwable) {
    cause.let {
        // Emitting an empty snapshot keeps the stream going after a read failure, and downstream
        // mappers then see every key as absent. Other errors, including cancellation, are rethrown
        // and end collection.
        if (it is IOException) emit(value = emptyPreferences())
        else throw cause
    }
}

private suspend fun FlowCollector<Preferences>.storeFlowCatch(cause: Throwable) {
    cause.let {
        if (it is IOException) emit(value = emptyPreferences())
        else throw cause
    }
}

private suspend fun FlowCollector<Preferences>.userAgeCatch(cause: Throwable) {
    cause.let {
        if (it is IOException) emit(value = emptyPreferences())
        else throw cause
    }
}

private suspend fun FlowCollector<Preferences>.tokenFlowCatch(cause: Throwable) {
    cause.let {
        if (it is IOException) emit(value = emptyPreferences())
        else throw cause
    }
}
