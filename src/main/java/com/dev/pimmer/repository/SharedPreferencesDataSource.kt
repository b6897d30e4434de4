/*
 * Keeps the app's session and UI state in a Preferences DataStore: tokens, user, store, filter,
 * search history, a product preview and a favourites counter. Reads are flows over dataStore.data
 * that each pick one key and either return its string or parse it from JSON with Gson into a
 * model. Writes are suspend functions, and each one runs a single DataStore edit transaction.
 * Readers and writers agree only through the key names in the nested PreferenceKeys object.
 * setStore and clearStoreCache also update SessionManager.storeTemp, which keeps an in-memory copy
 * beside the stored one.
 */
package com.dev.pimmer.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.session.SessionManager
import com.dev.pimmer.models.FilterStateData
import com.dev.pimmer.models.GuestToken
import com.dev.pimmer.models.ProductPreviewBitmap
import com.dev.pimmer.models.SavedSearchQuery
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.models.UserModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import com.google.gson.Gson
import java.io.IOException

class SharedPreferencesDataSource(context: Context) {

    companion object {
        const val TAG = "SharedPreferencesDataSource"
    }

    /**
     * Every flow and setter in this class reads or edits this single instance.
     */
    private val dataStore: DataStore<Preferences> = context.dataStore

    /**
     * An IOException while reading becomes an empty Preferences, so the flow emits "" instead of
     * ending, while any other exception still reaches the collector. Because dataStore.data emits
     * after every edit, this mapper runs again even when an unrelated key changes.
     */
    val tokenFlow = dataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map { preferences: Preferences ->
            preferences[PreferenceKeys.getTokenKey()].orEmpty()
        }

    /**
     * Gson returns null for an empty string, so when no filter has been saved the elvis falls back
     * to a default FilterStateData.
     */
    val filterFlow = dataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map { preferences: Preferences ->
            Gson().fromJson(
                preferences[PreferenceKeys.getFilterKey()].orEmpty(), FilterStateData::class.java
            ) ?: FilterStateData()
        }

    /**
     * Unlike filterFlow, this has no fallback: an absent key maps to "" and the flow emits null.
     * The store, search, user and GuestToken flows below behave the same way.
     */
    val productDrawableFlow = dataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map { preferences: Preferences ->
            Gson().fromJson(
                preferences[PreferenceKeys.getProductPreviewDrawableKey()].orEmpty(), ProductPreviewBitmap::class.java
            )
        }

    val guestTokenFlow = dataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map { preferences: Preferences ->
            preferences[PreferenceKeys.getGuestTokenKey()].orEmpty()
        }

    /**
     * Parses the JSON written by setStore; an absent or empty entry emits null.
     */
    val storeFlow = dataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map { preferences: Preferences ->
            Gson().fromJson(
                preferences[PreferenceKeys.getStoreModelKey()].orEmpty(), StoreModel::class.java
            )
        }

    val searchQueryFlow = dataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map { preferences: Preferences ->
            Gson().fromJson(
                preferences[PreferenceKeys.getSearchQueryKey()].orEmpty(), SavedSearchQuery::class.java
            )
        }

    val userFlow = dataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map { preferences: Preferences ->
            Gson().fromJson(
                preferences[PreferenceKeys.getUserKey()].orEmpty(), UserModel::class.java
            )
        }

    /**
     * After removeGoogleKeys deletes the key, the map sees "" and this emits null.
     */
    val gciModelFlow = dataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map { preferences: Preferences ->
            Gson().fromJson(
                preferences[PreferenceKeys.getPimGciKey()].orEmpty(), GuestToken::class.java
            )
        }

    /**
     * Age is stored and emitted as a raw string; an absent key gives "".
     */
    val userAge = dataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map { preferences: Preferences ->
            preferences[PreferenceKeys.getUserAgeKey()].orEmpty()
        }

    /**
     * Each getter builds a new key object on every call, but DataStore matches keys by name and
     * type, so repeated calls reach the same entry. Changing a name here leaves any value saved
     * under the old name unread.
     */
    object PreferenceKeys {
        fun getProductPreviewDrawableKey() = stringPreferencesKey("productPreviewDrawable")
        fun getStoreModelKey() = stringPreferencesKey("storeModel")
        fun getUserAgeKey() = stringPreferencesKey("userAge")
        fun getTokenKey() = stringPreferencesKey("token")
        fun getGuestTokenKey() = stringPreferencesKey("guestToken")
        fun getSearchQueryKey() = stringPreferencesKey("searchQuery")
        fun getUserKey() = stringPreferencesKey("user")
        fun getStoreIdByArgKey() = stringPreferencesKey("storeIdByArg")
        fun getFilterKey() = stringPreferencesKey("filter")
        fun getFavouritesKey() = intPreferencesKey("favourites")
        fun getPimGciKey() = stringPreferencesKey("pim_gci")
    }

    /**
     * Set Token
     */
    suspend fun setToken(token: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getTokenKey()] = token
        }
    }

    /**
     * Set Google keys
     */
    suspend fun setGoogleKeys(token: GuestToken) {
        // Stored as JSON under the pim_gci key, which gciModelFlow parses back into a GuestToken.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getPimGciKey()] = Gson().toJson(token)
        }
    }

    suspend fun removeGoogleKeys() {
        dataStore.edit { preferences ->
            preferences.remove(PreferenceKeys.getPimGciKey())
        }
    }

    /**
     * Set GuestToken
     */
    suspend fun setGuestToken(guestToken: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getGuestTokenKey()] = guestToken
        }
    }

    /**
     * Set Store
     */
    suspend fun setStore(store: StoreModel) {
        // storeTemp is assigned before the edit, so if the write throws, the in-memory store
        // already holds the new value while the stored one does not.
        SessionManager.storeTemp = store
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getStoreModelKey()] = Gson().toJson(store)
        }
    }

    /**
     * Set User
     */
    suspend fun saveUser(user: UserModel) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getUserKey()] = Gson().toJson(user)
        }
    }

    suspend fun saveUserAge(age: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getUserAgeKey()] = age
        }
    }

    /**
     * Set Saved User Search Query
     */
    suspend fun setSearchQuery(query: List<String>) {
        // The list is wrapped in SavedSearchQuery so that searchQueryFlow can parse it back as one
        // object; each call replaces the whole saved list rather than appending to it.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getSearchQueryKey()] = Gson().toJson(SavedSearchQuery(query.toMutableList()))
        }
    }

    /**
     * Set Store Id
     */
    suspend fun setStoreId(id: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getStoreIdByArgKey()] = id
        }
    }

    /**
     * Save Filter
     */
    suspend fun saveFilter(filter: FilterStateData) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getFilterKey()] = Gson().toJson(filter)
        }
    }

    /**
     * Clear Store from Cache
     */
    suspend fun clearStoreCache() {
        SessionManager.storeTemp = null
        // Writes "" instead of removing the key, so storeFlow reads it back as null, the same as a
        // store that was never set.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getStoreModelKey()] = ""
        }
    }

    /**
     * Increment favourites
     */
    suspend fun incrementFavourites() {
        // The read and the write happen inside one edit transaction, so two increments running at
        // the same time both count. A missing key counts as 0, so the first call stores 1.
        dataStore.edit { preferences ->
            val favourites = preferences[PreferenceKeys.getFavouritesKey()] ?: 0
            preferences[PreferenceKeys.getFavouritesKey()] = favourites + 1
        }
    }

    /**
     * Decrement favourites
     */
    suspend fun decrementFavourites() {
        dataStore.edit { preferences ->
            val favourites = preferences[PreferenceKeys.getFavouritesKey()] ?: 0
            // A missing key counts as 0, so decrementing before any increment stores -1; the value
            // is not held at zero.
            preferences[PreferenceKeys.getFavouritesKey()] = favourites - 1
        }
    }

    /**
     * Set Product Preview Bitmap
     */
    suspend fun setProductPreviewBitmap(bitmap: ProductPreviewBitmap) {
        // Serialised as JSON under productPreviewDrawable, which productDrawableFlow parses back
        // into a ProductPreviewBitmap.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.getProductPreviewDrawableKey()] = Gson().toJson(bitmap)
        }
    }
}
