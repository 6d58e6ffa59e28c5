/*
 * Turns each Preferences snapshot into one FoodOnSiteDeliveryInfo and passes it to the wrapped
 * downstream collector. It reads six on-site delivery keys from the snapshot. Missing string keys
 * become empty strings, and a missing sector id becomes -1. FoodOnSiteDeliveryInfoFlow creates one
 * of these for each collection of its upstream.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FoodOnSiteDeliveryInfoCollector(
    private val collector: FlowCollector<FoodOnSiteDeliveryInfo>
) :
    FlowCollector<Preferences> {

    /**
     * Runs once per upstream snapshot and suspends until the downstream collector has handled the
     * result.
     */
    override suspend fun emit(value: Preferences) {
        val deliveryTier =
            value[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_TIER] ?: ""
        val deliverySectorName =
            value[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_SECTOR_NAME]
                ?: ""
        // Sector id is the only Int field, so its absence is marked with -1.
        val deliverySectorId =
            value[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_SECTOR_ID]
                ?: -1
        val deliveryRow =
            value[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_ROW] ?: ""
        val deliveryPlace =
            value[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_PLACE] ?: ""
        val phoneNumber =
            value[UserPreferencesRepository.PreferencesKeys.FOOD_ON_SIT_DELIVERY_PHONE] ?: ""

        // There is no check against the previous value, so an unchanged delivery section is still
        // emitted again.
        collector.emit(
            FoodOnSiteDeliveryInfo(
                deliveryTier,
                deliverySectorName,
                deliverySectorId,
                deliveryRow,
                deliveryPlace,
                phoneNumber
            )
        )
    }
}
