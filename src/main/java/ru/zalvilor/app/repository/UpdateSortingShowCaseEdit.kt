/*
 * Captures a pair of integer bounds and, when the instance is called, writes both into the
 * supplied mutable preferences under separate keys.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.SORTING_SHOWCASE_FROM
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.SORTING_SHOWCASE_TO

internal class UpdateSortingShowCaseEdit(
    private val sliderFrom: Int,
    private val sliderTo: Int
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // The bounds are stored as given with no ordering check, so a from of 50 and a to of 10 is
        // saved unchanged.
        preferences[SORTING_SHOWCASE_FROM] = sliderFrom
        preferences[SORTING_SHOWCASE_TO] = sliderTo
    }
}
