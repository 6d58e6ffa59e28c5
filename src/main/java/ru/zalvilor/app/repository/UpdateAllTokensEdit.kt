/*
 * Holds three token values and writes them to their three keys of the MutablePreferences it is
 * invoked on, replacing earlier values. No key is left unset.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateAllTokensEdit(
    private val token: String,
    private val refreshToken: String,
    private val hawkToken: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferencesRepository.PreferencesKeys.TOKEN] = token
        preferences[UserPreferencesRepository.PreferencesKeys.REFRESH_TOKEN] = refreshToken
        preferences[UserPreferencesRepository.PreferencesKeys.HAWK_TOKEN] = hawkToken
    }
}
