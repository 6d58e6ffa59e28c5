/*
 * Exposes the stored shop session id as a String flow, passing each Preferences snapshot through a
 * ShopSessionIdFlowCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShopSessionIdFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ShopSessionIdFlowCollector(collector))
    }
}
