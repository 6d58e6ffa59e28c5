/*
 * Turns each DataStore Preferences snapshot into one ContactInformationData holding five shop
 * contact strings, and forwards it to the wrapped downstream collector, so each upstream emission
 * gives exactly one downstream emission.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.ContactInformationData

class ContactInformationCollector(private val downstream: FlowCollector<ContactInformationData>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Any key not yet stored falls back to an empty string, so the contact form receives ""
        // rather than null for each unset field.
        val firstName = value[PreferencesKeys.USER_FIRST_NAME_SHOP] ?: ""
        val lastName = value[PreferencesKeys.USER_LAST_NAME_SHOP] ?: ""
        val email = value[PreferencesKeys.USER_EMAIL_SHOP] ?: ""
        val phone = value[PreferencesKeys.USER_PHONE_SHOP] ?: ""
        val comments = value[PreferencesKeys.USER_COMMENTS_SHOP] ?: ""
        // Arguments are passed by position, so their order must match the ContactInformationData
        // constructor.
        val data = ContactInformationData(
            firstName,
            lastName,
            email,
            phone,
            comments,
        )
        downstream.emit(data)
    }
}
