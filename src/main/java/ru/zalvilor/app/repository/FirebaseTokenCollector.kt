/*
 * Reads the Firebase token from each Preferences snapshot and forwards it downstream as a plain
 * String.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys

class FirebaseTokenCollector(private val downstream: FlowCollector<String>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent token is sent as an empty string, never as null.
        val firebaseToken = value[PreferencesKeys.FIREBASE_TOKEN] ?: ""
        downstream.emit(firebaseToken)
    }
}
