/*
 * Builds one LoyaltyInfo per Preferences snapshot from the stored loyalty status name, card number
 * and status id, and emits it downstream.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys

class LoyaltyInfoCollector(private val downstream: FlowCollector<LoyaltyInfo>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Absent keys default to empty strings here and to -1 for the status id below.
        val statusName = value[PreferencesKeys.LOYALTY_STATUS_NAME] ?: ""
        val cardNumber = value[PreferencesKeys.LOYALTY_CARD_NUMBER] ?: ""
        val statusId = value[PreferencesKeys.LOYALTY_STATUS_ID] ?: -1
        // Arguments are passed by position, so their order must match the LoyaltyInfo constructor.
        val loyaltyInfo = LoyaltyInfo(
            statusName,
            cardNumber,
            statusId,
        )

        downstream.emit(loyaltyInfo)
    }
}
