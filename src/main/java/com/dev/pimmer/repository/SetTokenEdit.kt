/*
 * Writes the token under the token key in a preferences edit, overwriting any earlier value.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys

internal fun MutablePreferences.setTokenEdit(token: String) {
    this[PreferenceKeys.getTokenKey()] = token
}
