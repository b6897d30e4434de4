/*
 * Persists a user model into preferences as a Gson JSON string.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.models.UserModel
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import com.google.gson.Gson

suspend fun MutablePreferences.saveUser(model: UserModel) {
    // Replaces any previously stored user.
    this[PreferenceKeys.getUserKey()] = Gson().toJson(model)
}
