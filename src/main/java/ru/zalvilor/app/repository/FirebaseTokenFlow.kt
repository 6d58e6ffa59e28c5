/*
 * Presents the upstream preferences flow as a flow of token strings by routing each collection
 * through a FirebaseTokenCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirebaseTokenFlow(private val upstream: Flow<Preferences>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(FirebaseTokenCollector(collector))
    }
}
