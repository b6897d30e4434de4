package com.dev.pimmer.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The one preferences store that SharedPreferencesDataSource reads and writes. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "pim_sdk_preferences")
