/*
 * Reads the REPORT_BUG_IS_OPEN flag from each Preferences snapshot and forwards it downstream. A
 * missing key is sent as false.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReportBugIsOpenCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {

        collector.emit(
            value[UserPreferencesRepository.PreferencesKeys.REPORT_BUG_IS_OPEN] ?: false
        )
    }
}
