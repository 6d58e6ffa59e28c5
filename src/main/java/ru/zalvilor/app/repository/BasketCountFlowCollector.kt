/*
 * Emits the stored basket item count for every Preferences snapshot; an absent key yields 0, so
 * downstream gets an Int each time.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BasketCountFlowCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val count = value[UserPreferencesRepository.PreferencesKeys.SHOP_COUNT_ITEM_IN_BASKET] ?: 0
        collector.emit(count)
    }
}
