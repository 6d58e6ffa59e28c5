/*
 * Presents the upstream preferences flow as a flow of LoyaltyInfo by routing each collection
 * through a LoyaltyInfoCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoyaltyInfoFlow(private val upstream: Flow<Preferences>): Flow<LoyaltyInfo> {
    override suspend fun collect(collector: FlowCollector<LoyaltyInfo>) {
        upstream.collect(LoyaltyInfoCollector(collector))
    }
}
