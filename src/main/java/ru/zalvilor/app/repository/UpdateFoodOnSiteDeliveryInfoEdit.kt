/*
 * Holds the six on-site delivery fields and writes each under the key that
 * FoodOnSiteDeliveryInfoCollector reads back, so every field is overwritten together on each call.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateFoodOnSiteDeliveryInfoEdit(
    private val tier: String,
    private val sectorName: String,
    private val sectorId: Int,
    private val row: String,
    private val place: String,
    private val phoneNumber: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_TIER] = tier
        preferences[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_SECTOR_NAME] =
            sectorName
        // Writing -1 here reads back the same as an absent key, because the collector also
        // defaults the sector id to -1.
        preferences[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_SECTOR_ID] =
            sectorId
        preferences[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_ROW] = row
        preferences[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_PLACE] = place
        preferences[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_PHONE] =
            phoneNumber
    }
}
