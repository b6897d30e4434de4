/*
 * Stores the given store id under the store-id-by-arg key within a preferences edit.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys

internal fun MutablePreferences.setStoreIdEdit(storeId: String) {
    this[PreferenceKeys.getStoreIdByArgKey()] = storeId
}
