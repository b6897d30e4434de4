/*
 * Turns a flow of DataStore preferences into a flow of saved search queries. Each snapshot the
 * source emits is forwarded as one query, decoded by Gson from the JSON string under the
 * search-query key.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import com.dev.pimmer.models.SavedSearchQuery
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SavedSearchQueryFlowMapper(private val source: Flow<Preferences>) :
        Flow<SavedSearchQuery> {
    override suspend fun collect(collector: FlowCollector<SavedSearchQuery>) {
        source.collect(Collector(collector, this))
    }

    private class Collector(private val collector: FlowCollector<SavedSearchQuery>, private val mapper: SavedSearchQueryFlowMapper) :
            FlowCollector<Any?> {
        /**
         * A new Gson instance is created for each snapshot, and a value that is not Preferences
         * fails the cast with a ClassCastException.
         */
        override suspend fun emit(value: Any?) {
            collector.emit(
                    value = Gson().fromJson((value as Preferences)[
                            SharedPreferencesDataSource.PreferenceKeys.getSearchQueryKey()
                    ], SavedSearchQuery::class.java)
            )
        }
    }
}
