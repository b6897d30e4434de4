package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.models.SavedSearchQuery
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import com.google.gson.Gson

/**
 * Saves the search queries to the preferences.
 * @param list The search queries to be saved.
 */
suspend fun MutablePreferences.setSearchQuery(list: MutableList<String>?) {
    // A null list is still wrapped in SavedSearchQuery, so stored JSON is the wrapper.
    this[PreferenceKeys.getSearchQueryKey()] = Gson().toJson(SavedSearchQuery(list ?: mutableListOf()))
}
