/*
 * Exposes UserInfoPreferences values built from stored preferences; each collect call starts a new
 * collection of the upstream flow through UserInfoPreferencesFlowCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserInfoPreferencesFlow(private val flow: Flow<Preferences>) : Flow<UserInfoPreferences> {
    override suspend fun collect(collector: FlowCollector<UserInfoPreferences>) {
        flow.collect(UserInfoPreferencesFlowCollector(collector))
    }

}
