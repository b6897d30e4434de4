/*
 * Stores the age string in preferences as-is, without parsing or validation.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys

suspend fun MutablePreferences.saveUserAge(age: String) {
    this[PreferenceKeys.getUserAgeKey()] = age
}
