/*
 * Adapts a Preferences flow into a flow of ActiveMethods by collecting the upstream through an
 * ActiveMethodsFlowCollector, which uses the repository for parsing.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.ActiveMethods

class ActiveMethodsFlow(
    private val upstream: Flow<Preferences>,
    private val repository: UserPreferencesRepository
) : Flow<ActiveMethods> {
    override suspend fun collect(collector: FlowCollector<ActiveMethods>) {
        upstream.collect(ActiveMethodsFlowCollector(collector, repository))
    }
}
