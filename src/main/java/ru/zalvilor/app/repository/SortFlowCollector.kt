/*
 * Reads the showcase sort bounds from each Preferences snapshot and emits them as a Sort.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.ui.profile_new.showcase.Sort

class SortFlowCollector(private val collector: FlowCollector<Sort>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Both bounds default to 0 independently, so with nothing stored the result is Sort(0, 0).
        val sort = Sort(
            value[UserPreferencesRepository.PreferencesKeys.SORTING_SHOWCASE_FROM] ?: 0,
            value[UserPreferencesRepository.PreferencesKeys.SORTING_SHOWCASE_TO] ?: 0
        )
        collector.emit(sort)
    }
}
