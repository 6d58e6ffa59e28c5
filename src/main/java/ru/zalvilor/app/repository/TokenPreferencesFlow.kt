/*
 * Exposes TokenPreferences values built from stored preferences; each collect call starts a new
 * collection of the upstream flow through TokenPreferencesFlowCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TokenPreferencesFlow(private val flow: Flow<Preferences>) : Flow<TokenPreferences> {
    override suspend fun collect(collector: FlowCollector<TokenPreferences>) {
        flow.collect(TokenPreferencesFlowCollector(collector))
    }
}
