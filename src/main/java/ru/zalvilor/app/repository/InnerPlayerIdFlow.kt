/*
 * Exposes the stored inner player id as a flow of Int, mapping each upstream preferences snapshot
 * through a collector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InnerPlayerIdFlow(private val upstream: Flow<Preferences>): Flow<Int>{
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(InnerPlayerIdMapCollector(collector))
    }
}
