/*
 * Turns each stored Preferences snapshot into an ActiveMethods value by reading a JSON string and
 * parsing it with the repository's Gson instance.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.ActiveMethods

class ActiveMethodsFlowCollector(
    private val collector: FlowCollector<ActiveMethods>,
    private val repository: UserPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val activeMethodsJson = value[UserPreferencesRepository.PreferencesKeys.ACTIVE_METHODS] ?: ""
        // Parsed with the repository's Gson instance; until the methods are stored, nothing is
        // emitted.
        val methods: ActiveMethods? = repository.gson.fromJson(activeMethodsJson, ActiveMethods::class.java)
        // Each non-null result is forwarded as is, with no de-duplication, so identical snapshots
        // produce repeated emissions.
        if (methods != null) collector.emit(methods)
    }
}
