/*
 * Captures one flag at construction and, when the instance is called, stores it in the supplied
 * mutable preferences.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.RECEIVE_NEW_MESSAGE

internal class UpdateReceiveNewMessageEdit(private val newMessage: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Replaces any value already stored under this key; nothing is read first.
        preferences[RECEIVE_NEW_MESSAGE] = newMessage
    }
}
