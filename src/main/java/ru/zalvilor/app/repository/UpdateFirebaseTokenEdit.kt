/*
 * Writes the held token string under FIREBASE_TOKEN of the given preferences, replacing any
 * earlier value.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateFirebaseTokenEdit(private val firebaseToken: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferencesRepository.PreferencesKeys.FIREBASE_TOKEN] = firebaseToken
    }
}
