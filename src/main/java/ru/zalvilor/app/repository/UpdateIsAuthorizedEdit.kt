/*
 * Captures one flag at construction and, when the instance is called, stores it in the supplied
 * mutable preferences.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.IS_AUTHORIZED

internal class UpdateIsAuthorizedEdit(private val isAuthorized: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Replaces any value already stored under this key; nothing is read first.
        preferences[IS_AUTHORIZED] = isAuthorized
    }
}
