/*
 * Turns each preferences snapshot into a ProductPreviewBitmap by parsing the JSON stored under the
 * product preview drawable key.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import com.dev.pimmer.models.ProductPreviewBitmap
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.productPreviewBitmapFlow(): Flow<ProductPreviewBitmap> {
    return map { preferences: Preferences ->
        val json = preferences[PreferenceKeys.getProductPreviewDrawableKey()]
        // Parsing uses a fresh Gson instance on every emission.
        Gson().fromJson(json, ProductPreviewBitmap::class.java)
    }
}
