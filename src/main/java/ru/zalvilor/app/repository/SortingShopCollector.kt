/*
 * Maps each Preferences snapshot to the string stored under SAVE_SORTING_SHOP. A missing key is
 * sent as an empty string.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SortingShopCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {

        collector.emit(
            value[UserPreferencesRepository.PreferencesKeys.SAVE_SORTING_SHOP] ?: ""
        )
    }
}
