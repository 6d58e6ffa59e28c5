/*
 * Captures one flag at construction and, when the instance is called, stores it in the supplied
 * mutable preferences.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.REPORT_BUG_IS_OPEN

internal class UpdateReportBugIsOpenEdit(private val isOpen: Boolean) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        // Replaces any value already stored under this key; nothing is read first.
        preferences[REPORT_BUG_IS_OPEN] = isOpen
    }
}
