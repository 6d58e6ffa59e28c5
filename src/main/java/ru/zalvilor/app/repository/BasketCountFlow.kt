/*
 * Maps a Preferences flow to the basket item count, handing each snapshot to a
 * BasketCountFlowCollector when collected.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BasketCountFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(BasketCountFlowCollector(collector))
    }
}
