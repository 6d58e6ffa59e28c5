/*
 * Turns a preferences flow into a flow of configuration strings by collecting upstream through a
 * decoding collector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.ConfigurationsStrings

class  ConfigurationsStringsFlow(private val upstream: Flow<Preferences>,
                                 private val repository: UserPreferencesRepository): Flow<ConfigurationsStrings>{
    override suspend fun collect(collector: FlowCollector<ConfigurationsStrings>) {
        // Each collect starts its own upstream collection; collectors share nothing.
        upstream.collect(ConfigurationsStringsMapCollector(collector,repository))
    }
}
