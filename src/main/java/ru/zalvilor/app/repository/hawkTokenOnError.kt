/*
 * Replaces a failed Preferences read with an empty Preferences value, so the collector still
 * receives one.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.hawkTokenOnError(e: Throwable) {
    // Only an IOException leads to an emission; any other Throwable returns without emitting.
    if (e is IOException) {
        emit(emptyPreferences())
    }
}
