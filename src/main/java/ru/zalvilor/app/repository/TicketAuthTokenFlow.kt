/*
 * Exposes the ticket auth token as a String flow by routing each Preferences snapshot through a
 * TicketAuthTokenFlowCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TicketAuthTokenFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(TicketAuthTokenFlowCollector(collector))
    }
}
