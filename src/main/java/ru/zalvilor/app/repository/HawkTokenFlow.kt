/*
 * Exposes the HAWK_TOKEN preference as a Flow of strings by routing each upstream Preferences
 * value through HawkTokenFlowCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HawkTokenFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(HawkTokenFlowCollector(collector))
    }

}
