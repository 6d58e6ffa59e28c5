/*
 * A cold Flow: each collect call wraps the caller's collector in a ContactInformationCollector and
 * subscribes to the upstream preferences flow, so preference snapshots arrive as contact data.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.ContactInformationData

class ContactInformationFlow(private val upstream: Flow<Preferences>): Flow<ContactInformationData> {
    override suspend fun collect(collector: FlowCollector<ContactInformationData>) {
        upstream.collect(ContactInformationCollector(collector))
    }
}
