package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.models.FilterStateData
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import com.google.gson.Gson

/**
 * Saves the FilterStateData instance to the preferences.
 * @param filter The FilterStateData instance to be saved.
 */
suspend fun MutablePreferences.saveFilter(filter: FilterStateData) {
    // Gson maps fields by name, so renaming FilterStateData fields can break decoding of stored
    // filters.
    this[PreferenceKeys.getFilterKey()] = Gson().toJson(filter)
}
