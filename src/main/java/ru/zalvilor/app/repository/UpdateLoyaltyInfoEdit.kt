/*
 * Captures a loyalty status name, card number and numeric status id, and writes all three into the
 * supplied mutable preferences when the instance is called.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.LOYALTY_CARD_NUMBER
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.LOYALTY_STATUS_ID
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.LOYALTY_STATUS_NAME

internal class UpdateLoyaltyInfoEdit(
    private val statusName: String,
    private val cardNum: String,
    private val statusId: Int
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // All three values are written in the same call on the same preferences object, with no
        // checks, so empty strings or any id are stored as given.
        preferences[LOYALTY_STATUS_NAME] = statusName
        preferences[LOYALTY_CARD_NUMBER] = cardNum
        preferences[LOYALTY_STATUS_ID] = statusId
    }
}
