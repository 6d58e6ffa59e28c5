/*
 * Reads the APP_SESSION_ID entry from each Preferences snapshot and forwards exactly one string
 * downstream per upstream emission.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppSessionIdFlowCollector : FlowCollector<Preferences> {
    private val collector: FlowCollector<String>

    constructor(collector: FlowCollector<String>) {
        this.collector = collector
    }

    /**
     * A missing key is emitted as an empty string, so downstream never receives null.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[UserPreferencesRepository.PreferencesKeys.APP_SESSION_ID] ?: ""
        )
    }
}
