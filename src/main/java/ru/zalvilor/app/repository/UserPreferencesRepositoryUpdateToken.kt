/*
 * Returns a suspend edit lambda that overwrites the stored token when run.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun updateToken(token: String): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[UserPreferencesRepository.PreferencesKeys.TOKEN] = token
}
