/*
 * Writes the pickup point's name, sector and floor as strings under three FOOD_PICKUP_POINT keys
 * of the MutablePreferences it is invoked on, all in one call.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateFoodPickupPointInfoEdit(
    private val name: String,
    private val sector: String,
    private val floor: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferencesRepository.PreferencesKeys.FOOD_PICKUP_POINT_NAME] = name
        preferences[UserPreferencesRepository.PreferencesKeys.FOOD_PICKUP_POINT_SECTOR] = sector
        preferences[UserPreferencesRepository.PreferencesKeys.FOOD_PICKUP_POINT_FLOOR] = floor
    }
}
