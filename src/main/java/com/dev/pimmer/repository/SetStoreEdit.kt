/*
 * Serialises a StoreModel to JSON under the store-model key within a preferences edit, and also
 * stores its catalog.favorite value under the favourites key.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.repository.SharedPreferencesDataSource.PreferenceKeys
import com.google.gson.Gson

internal fun MutablePreferences.setStoreEdit(model: StoreModel) {
    val json = Gson().toJson(model)
    this[PreferenceKeys.getStoreModelKey()] = json
    this[PreferenceKeys.getFavouritesKey()] = model.catalog.favorite
}
