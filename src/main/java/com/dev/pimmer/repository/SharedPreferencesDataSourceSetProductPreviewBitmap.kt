package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.models.ProductPreviewBitmap
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import com.google.gson.Gson

/**
 * Saves the ProductPreviewBitmap instance to the preferences.
 * @param bitmap The ProductPreviewBitmap instance to be saved.
 */
suspend fun MutablePreferences.setProductPreviewBitmap(bitmap: ProductPreviewBitmap) {
    // The whole object is serialised by Gson into one string preference under
    // productPreviewDrawableKey.
    this[PreferenceKeys.getProductPreviewDrawableKey()] = Gson().toJson(bitmap)
}
