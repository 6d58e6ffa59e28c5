/*
 * Extracts the food cash station id from each Preferences snapshot and emits it downstream as an
 * Int.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys

class FoodCashStationIdCollector(private val downstream: FlowCollector<Int>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // When no id is stored, -1 is emitted, so downstream code sees -1 where a null would be.
        val stationId = value[PreferencesKeys.FOOD_CASH_STATION_ID] ?: -1
        downstream.emit(stationId)
    }
}
