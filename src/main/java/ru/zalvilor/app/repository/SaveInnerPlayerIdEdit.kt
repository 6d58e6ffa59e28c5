/*
 * Writes the inner player id into preferences being edited, replacing any earlier value.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveInnerPlayerIdEdit(preferences: MutablePreferences, innerPlayerId: Int){
    preferences[UserPreferencesRepository.PreferencesKeys.INNER_PLAYER_ID] = innerPlayerId
}
