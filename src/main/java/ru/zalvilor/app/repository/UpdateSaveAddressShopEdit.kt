/*
 * Captures four parts of a shop address and, when the instance is called, writes each into its own
 * key of the supplied mutable preferences.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.SAVE_HOME_SHOP
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.SAVE_ROOM_SHOP
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.SAVE_STREET_SHOP
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.SAVE_ZIP_SHOP

internal class UpdateSaveAddressShopEdit(
    private val street: String,
    private val home: String,
    private val room: String,
    private val zip: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Each part is stored as given, with no trimming or validation, and every call overwrites
        // all four keys, even when a part is an empty string.
        preferences[SAVE_STREET_SHOP] = street
        preferences[SAVE_HOME_SHOP] = home
        preferences[SAVE_ROOM_SHOP] = room
        preferences[SAVE_ZIP_SHOP] = zip
    }
}
