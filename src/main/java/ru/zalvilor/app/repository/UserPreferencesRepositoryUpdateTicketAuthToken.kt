/*
 * Returns a suspend edit lambda that, once run on MutablePreferences, overwrites the ticket auth
 * token.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun updateTicketAuthToken(ticketAuthToken: String): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[UserPreferencesRepository.PreferencesKeys.TICKET_AUTH_TOKEN] = ticketAuthToken
}
