/*
 * Writes the held cash station id as an Int under FOOD_CASH_STATION_ID, replacing any earlier
 * value.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateCashStationIdEdit(private val cashStationId: Int) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferencesRepository.PreferencesKeys.FOOD_CASH_STATION_ID] = cashStationId
    }
}
