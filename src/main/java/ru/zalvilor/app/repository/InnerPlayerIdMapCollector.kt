/*
 * Extracts the inner player id from each preferences snapshot and emits it.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys

class InnerPlayerIdMapCollector(private val collector: FlowCollector<Int>): FlowCollector<Preferences>{
    override suspend fun emit(value: Preferences) {
        // With no stored id, 0 is emitted rather than skipping.
        val innerPlayerId = value[PreferencesKeys.INNER_PLAYER_ID] ?: 0
        collector.emit(innerPlayerId)
    }
}
