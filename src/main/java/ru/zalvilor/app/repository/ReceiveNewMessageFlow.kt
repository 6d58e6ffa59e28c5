/*
 * Exposes the RECEIVE_NEW_MESSAGE flag as a cold Boolean flow. Each collect wraps the caller's
 * collector in a new ReceiveNewMessageCollector and subscribes to upstream.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReceiveNewMessageFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return upstream.collect(
            ReceiveNewMessageCollector(collector)
        )
    }
}
