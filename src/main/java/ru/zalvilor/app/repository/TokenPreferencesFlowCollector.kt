/*
 * Builds one TokenPreferences per Preferences snapshot from the three token entries and hands it
 * to the wrapped collector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TokenPreferencesFlowCollector : FlowCollector<Preferences> {
    private val collector: FlowCollector<TokenPreferences>

    constructor(collector: FlowCollector<TokenPreferences>) {
        this.collector = collector
    }


    /**
     * Arguments are positional in the order TOKEN, REFRESH_TOKEN, HAWK_TOKEN, so reordering the
     * constructor parameters would swap values; each absent key becomes an empty string.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            TokenPreferences(
            value[UserPreferencesRepository.PreferencesKeys.TOKEN] ?: "",
            value[UserPreferencesRepository.PreferencesKeys.REFRESH_TOKEN] ?: "",
            value[UserPreferencesRepository.PreferencesKeys.HAWK_TOKEN] ?: "",
        ))
    }
}
