/*
 * Recovers a Preferences flow from an I/O failure by emitting an empty Preferences value to the
 * collector.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.isAuthorizedOnError(e: Throwable) {
    // The check is by type, so subclasses of IOException also get the empty emission.
    if (e is IOException) {
        emit(emptyPreferences())
    }
}
