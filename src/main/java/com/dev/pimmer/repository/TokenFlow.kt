/*
 * Emits the token saved by setTokenEdit from each preferences snapshot, or an empty string when
 * none is stored.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.tokenFlow(): Flow<String> {
    return map { preferences: Preferences ->
        preferences[PreferenceKeys.getTokenKey()] ?: ""
    }
}
