package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.models.GuestToken
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import com.google.gson.Gson

/**
 * Saves the Google keys to the preferences.
 * @param googleClient The GuestToken model to be saved.
 */
suspend fun MutablePreferences.setGoogleKeys(googleClient: GuestToken) {
    // Shares pimGciKey with removeGoogleKeys, which overwrites this JSON with an empty string.
    this[PreferenceKeys.getPimGciKey()] = Gson().toJson(googleClient)
}
