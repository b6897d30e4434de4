/*
 * Maps each preferences snapshot to the StoreModel decoded from JSON under the store-model key,
 * the counterpart of setStoreEdit.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.storeModelFlow(): Flow<StoreModel?> {
    return map { preferences: Preferences ->
        val json = preferences[PreferenceKeys.getStoreModelKey()]
        // With no stored JSON, Gson returns null, so the flow emits null.
        Gson().fromJson(json, StoreModel::class.java)
    }
}
