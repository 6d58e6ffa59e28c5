/*
 * Returns a suspend edit lambda that writes all five user fields, including the integer id, into
 * preferences in one pass.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

/**
 * All five keys are set on every run, so updating one field means passing the current values of
 * the others back in.
 */
internal fun updateUserInfo(
    id: Int,
    firstName: String,
    lastName: String,
    email: String,
    phone: String
): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[UserPreferencesRepository.PreferencesKeys.USER_ID] = id
    preferences[UserPreferencesRepository.PreferencesKeys.USER_FIRST_NAME] = firstName
    preferences[UserPreferencesRepository.PreferencesKeys.USER_LAST_NAME] = lastName
    preferences[UserPreferencesRepository.PreferencesKeys.USER_EMAIL] = email
    preferences[UserPreferencesRepository.PreferencesKeys.USER_PHONE] = phone
}
