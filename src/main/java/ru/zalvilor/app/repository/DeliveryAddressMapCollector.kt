/*
 * Maps each preferences snapshot to a delivery address and forwards it downstream, one output per
 * input.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.DeliveryAddressData

class DeliveryAddressMapCollector(private val collector: FlowCollector<DeliveryAddressData>): FlowCollector<Preferences>{
    override suspend fun emit(value: Preferences) {
        // Missing keys become empty strings, so an address is emitted even when nothing was saved.
        val street = value[PreferencesKeys.SAVE_STREET_SHOP] ?: ""
        val home = value[PreferencesKeys.SAVE_HOME_SHOP] ?: ""
        val room = value[PreferencesKeys.SAVE_ROOM_SHOP] ?: ""
        val zip = value[PreferencesKeys.SAVE_ZIP_SHOP] ?: ""

        val data = DeliveryAddressData(street,home,room,zip)

        // Downstream processing happens inside this call.
        collector.emit(data)
    }
}
