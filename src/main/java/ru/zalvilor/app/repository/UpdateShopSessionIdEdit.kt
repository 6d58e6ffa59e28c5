/*
 * Captures a session id string and, when the instance is called, stores it in the supplied mutable
 * preferences.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.SHOP_SESSION_ID

internal class UpdateShopSessionIdEdit(private val sessionId: String) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        // Overwrites any id previously stored under this key, with no check on the new value.
        preferences[SHOP_SESSION_ID] = sessionId
    }
}
