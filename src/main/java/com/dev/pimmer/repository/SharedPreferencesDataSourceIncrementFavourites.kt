package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys

/**
 * Increments the number of favourites in the preferences.
 */
suspend fun MutablePreferences.incrementFavourites() {
    // A missing key counts as zero, so the first call stores 1.
    val favourites = this[PreferenceKeys.getFavouritesKey()]
    this[PreferenceKeys.getFavouritesKey()] = (favourites ?: 0) + 1
}
