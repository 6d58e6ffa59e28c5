/*
 * Reads the RECEIVE_NEW_MESSAGE flag from each Preferences snapshot and forwards it downstream. A
 * missing key is sent as false.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReceiveNewMessageCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {

        collector.emit(
            value[UserPreferencesRepository.PreferencesKeys.RECEIVE_NEW_MESSAGE] ?: false
        )
    }
}
