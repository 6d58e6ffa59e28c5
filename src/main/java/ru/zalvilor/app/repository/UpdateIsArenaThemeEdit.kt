/*
 * Captures one flag at construction and, when the instance is called, stores it in the supplied
 * mutable preferences.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.IS_ARENA_THEME

internal class UpdateIsArenaThemeEdit(private val isArenaTheme: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Replaces any value already stored under this key; nothing is read first.
        preferences[IS_ARENA_THEME] = isArenaTheme
    }
}
