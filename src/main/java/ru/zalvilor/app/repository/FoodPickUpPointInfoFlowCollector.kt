/*
 * Builds a FoodPickUpPointInfo from the name, sector and floor keys of each Preferences snapshot
 * and emits it.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FoodPickUpPointInfoFlowCollector(private val collector: FlowCollector<FoodPickUpPointInfo>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Each field falls back to an empty string on its own, so a partly stored point is still
        // emitted.
        collector.emit(
            FoodPickUpPointInfo(
                value[UserPreferencesRepository.PreferencesKeys.FOOD_PICKUP_POINT_NAME] ?: "",
                value[UserPreferencesRepository.PreferencesKeys.FOOD_PICKUP_POINT_SECTOR] ?: "",
                value[UserPreferencesRepository.PreferencesKeys.FOOD_PICKUP_POINT_FLOOR] ?: ""
            )
        )
    }
}
