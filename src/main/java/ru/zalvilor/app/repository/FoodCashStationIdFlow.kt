/*
 * Presents the upstream preferences flow as a flow of station ids by routing each collection
 * through a FoodCashStationIdCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FoodCashStationIdFlow(private val upstream: Flow<Preferences>): Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(FoodCashStationIdCollector(collector))
    }
}
