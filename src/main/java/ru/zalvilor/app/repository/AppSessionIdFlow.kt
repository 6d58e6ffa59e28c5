/*
 * Turns a stream of stored Preferences into a stream of app session id strings by wrapping each
 * downstream collector in AppSessionIdFlowCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppSessionIdFlow : Flow<String> {
    private val flow: Flow<Preferences>

    constructor(flow: Flow<Preferences>) {
        this.flow = flow
    }

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(AppSessionIdFlowCollector(collector))
    }
}
