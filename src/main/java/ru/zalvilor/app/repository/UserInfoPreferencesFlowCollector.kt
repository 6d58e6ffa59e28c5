/*
 * Builds one UserInfoPreferences per Preferences snapshot from the user entries and hands it to
 * the wrapped collector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserInfoPreferencesFlowCollector(private val collector: FlowCollector<UserInfoPreferences>) :
    FlowCollector<Preferences> {
    /**
     * Arguments are positional: id, first name, last name, email, phone. A missing USER_ID becomes
     * -1 and missing text fields become empty strings, so an empty store yields
     * UserInfoPreferences(-1, "", "", "", "").
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(UserInfoPreferences(
            value[UserPreferencesRepository.PreferencesKeys.USER_ID] ?: -1,
            value[UserPreferencesRepository.PreferencesKeys.USER_FIRST_NAME] ?: "",
            value[UserPreferencesRepository.PreferencesKeys.USER_LAST_NAME] ?: "",
            value[UserPreferencesRepository.PreferencesKeys.USER_EMAIL] ?: "",
            value[UserPreferencesRepository.PreferencesKeys.USER_PHONE] ?: "",
            ))

    }

}
