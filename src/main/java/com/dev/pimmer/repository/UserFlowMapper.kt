/*
 * Turns a flow of DataStore preferences into a flow of user models. Each snapshot's JSON string
 * under the user key is parsed with Gson and forwarded.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import com.dev.pimmer.models.UserModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class UserFlowMapper(private val source: Flow<Preferences>) : Flow<UserModel?> {
    override suspend fun collect(collector: FlowCollector<UserModel?>) {
        source.collect(Collector(collector, this))
    }

    private class Collector(private val collector: FlowCollector<UserModel?>, private val mapper: UserFlowMapper) :
            FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // With no stored user the lookup gives null, and Gson returns null for null input,
            // which the nullable element type allows.
            collector.emit(value = Gson().fromJson((value as Preferences)[SharedPreferencesDataSource.PreferenceKeys.getUserKey()], UserModel::class.java))
        }
    }
}
