/*
 * Maps every preferences snapshot to the stored guest token, emitting an empty string when no
 * guest token has been written.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.guestTokenFlow(): Flow<String> {
    return map { preferences: Preferences ->
        preferences[PreferenceKeys.getGuestTokenKey()] ?: ""
    }
}
