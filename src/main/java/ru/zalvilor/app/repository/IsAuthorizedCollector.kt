/*
 * Emits the authorization flag from each Preferences snapshot to the downstream collector, one
 * Boolean per snapshot.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys

class IsAuthorizedCollector(private val downstream: FlowCollector<Boolean>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key counts as not authorized, so false is emitted until the flag is stored.
        val isAuthorized = value[PreferencesKeys.IS_AUTHORIZED] ?: false
        downstream.emit(isAuthorized)
    }
}
