/*
 * Writes the held session id under APP_SESSION_ID of the given preferences, replacing any earlier
 * value.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateAppSessionIdEdit(
    private val sessionId: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferencesRepository.PreferencesKeys.APP_SESSION_ID] = sessionId
    }
}
