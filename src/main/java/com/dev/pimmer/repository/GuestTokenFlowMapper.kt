/*
 * Turns a flow of DataStore preferences into a flow of guest tokens. Collecting it collects the
 * source, and each preferences snapshot becomes one token, parsed with Gson from the JSON string
 * stored under the guest-token key.
 */
package com.dev.pimmer.repository

import androidx.datastore.preferences.core.Preferences
import com.dev.pimmer.models.GuestToken
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class GuestTokenFlowMapper(private val source: Flow<Preferences>) : Flow<GuestToken> {
    override suspend fun collect(collector: FlowCollector<GuestToken>) {
        source.collect(Collector(collector, this))
    }

    private class Collector(private val collector: FlowCollector<GuestToken>, private val mapper: GuestTokenFlowMapper) :
            FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // The cast expects every upstream value to be Preferences, and a missing key passes
            // null to Gson.
            collector.emit(
                    value = Gson().fromJson((value as Preferences)[
                            SharedPreferencesDataSource.PreferenceKeys.getGuestTokenKey()
                    ], GuestToken::class.java)
            )
        }
    }
}
