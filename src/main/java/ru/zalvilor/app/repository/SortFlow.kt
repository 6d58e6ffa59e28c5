/*
 * Maps Preferences snapshots to the showcase Sort setting; on collection, each snapshot goes
 * through a SortFlowCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.ui.profile_new.showcase.Sort

class SortFlow(private val upstream: Flow<Preferences>) : Flow<Sort> {
    override suspend fun collect(collector: FlowCollector<Sort>) {
        upstream.collect(SortFlowCollector(collector))
    }
}
