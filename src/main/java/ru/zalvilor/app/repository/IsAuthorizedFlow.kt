/*
 * Presents the upstream preferences flow as a flow of authorization flags by routing each
 * collection through an IsAuthorizedCollector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsAuthorizedFlow(private val upstream: Flow<Preferences>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(IsAuthorizedCollector(collector))
    }
}
