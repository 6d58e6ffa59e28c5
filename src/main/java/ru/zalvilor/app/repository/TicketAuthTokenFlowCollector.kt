/*
 * Emits the ticket auth token from every Preferences snapshot, or an empty string when none is
 * stored, one value per snapshot.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TicketAuthTokenFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val ticketAuthToken = value[UserPreferencesRepository.PreferencesKeys.TICKET_AUTH_TOKEN] ?: ""
        collector.emit(ticketAuthToken)
    }
}
