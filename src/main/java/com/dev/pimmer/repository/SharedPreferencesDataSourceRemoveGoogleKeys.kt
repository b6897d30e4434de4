package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys

/**
 * Removes the Google keys from the preferences.
 */
suspend fun MutablePreferences.removeGoogleKeys() {
    // Overwrites with an empty string; the key itself stays present afterwards.
    this[PreferenceKeys.getPimGciKey()] = ""
}
