/*
 * Converts an I/O error on this Preferences flow into a single empty Preferences emission.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.savePointsOfExportShopOnError(e: Throwable) {
    // One empty value is emitted for each call that gets an IOException.
    if (e is IOException) {
        emit(emptyPreferences())
    }
}
