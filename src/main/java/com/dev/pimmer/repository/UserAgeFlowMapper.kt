/*
 * Turns a flow of DataStore preferences into a flow of the stored user age as a string, with one
 * value per preferences snapshot.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class UserAgeFlowMapper(private val source: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(Collector(collector, this))
    }

    private class Collector(private val collector: FlowCollector<String?>, private val mapper: UserAgeFlowMapper) :
            FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // An absent age becomes the string "0", so collectors never see null despite the
            // nullable type.
            collector.emit(value = (value as Preferences)[SharedPreferencesDataSource.PreferenceKeys.getUserAgeKey()] ?: "0")
        }
    }
}
