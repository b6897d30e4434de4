package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import com.dev.pimmer.models.FilterStateData
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.filterStateFlow(): Flow<FilterStateData> {
    return map { preferences: Preferences ->
        val json = preferences[PreferenceKeys.getFilterKey()]
        // Gson returns null when the key has never been written; the default state stands in.
        Gson().fromJson(json, FilterStateData::class.java) ?: FilterStateData()
    }
}
