/*
 * Returns a suspend edit lambda that stores the shop contact fields and comments under their own
 * _SHOP keys, kept apart from the plain user info keys.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

/**
 * All five keys are overwritten together, and an empty string is stored as it is rather than
 * removing the key.
 */
internal fun updateUserInfoShop(
    firstName: String,
    lastName: String,
    email: String,
    phone: String,
    comments: String
): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[UserPreferencesRepository.PreferencesKeys.USER_FIRST_NAME_SHOP] = firstName
    preferences[UserPreferencesRepository.PreferencesKeys.USER_LAST_NAME_SHOP] = lastName
    preferences[UserPreferencesRepository.PreferencesKeys.USER_EMAIL_SHOP] = email
    preferences[UserPreferencesRepository.PreferencesKeys.USER_PHONE_SHOP] = phone
    preferences[UserPreferencesRepository.PreferencesKeys.USER_COMMENTS_SHOP] = comments
}
