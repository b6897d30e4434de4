/*
 * Writes a guest token string into preferences, replacing any token already stored there.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys

suspend fun MutablePreferences.setGuestToken(token: String) {
    this[PreferenceKeys.getGuestTokenKey()] = token
}
