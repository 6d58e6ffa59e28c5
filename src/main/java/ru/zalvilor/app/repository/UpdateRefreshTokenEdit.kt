/*
 * Captures a refresh token string and, when the instance is called, stores it in the supplied
 * mutable preferences.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.REFRESH_TOKEN

internal class UpdateRefreshTokenEdit(private val refreshToken: String) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        // Overwrites any token previously stored under this key, with no check on the new value.
        preferences[REFRESH_TOKEN] = refreshToken
    }
}
