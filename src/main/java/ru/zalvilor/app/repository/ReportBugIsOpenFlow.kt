/*
 * Exposes the REPORT_BUG_IS_OPEN flag as a cold Boolean flow. Each collect wraps the caller's
 * collector in a new ReportBugIsOpenCollector and subscribes to upstream.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReportBugIsOpenFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return upstream.collect(
            ReportBugIsOpenCollector(collector)
        )
    }
}
