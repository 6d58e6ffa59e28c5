/*
 * Emits the shop session id from each Preferences snapshot, substituting an empty string when no
 * id is stored, so null never reaches downstream.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShopSessionIdFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val shopSessionId = value[UserPreferencesRepository.PreferencesKeys.SHOP_SESSION_ID] ?: ""
        collector.emit(shopSessionId)
    }
}
