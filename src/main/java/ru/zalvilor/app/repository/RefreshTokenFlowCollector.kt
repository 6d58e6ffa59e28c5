/*
 * Maps each Preferences snapshot to its REFRESH_TOKEN string for the wrapped collector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RefreshTokenFlowCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    /**
     * An absent token is emitted as an empty string rather than skipped.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[UserPreferencesRepository.PreferencesKeys.REFRESH_TOKEN] ?: ""
        )
    }
}
