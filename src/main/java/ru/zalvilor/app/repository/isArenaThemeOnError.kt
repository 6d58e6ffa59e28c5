/*
 * Turns a read failure into an empty Preferences emission, so the collector sees no stored keys.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.isArenaThemeOnError(e: Throwable) {
    // Other Throwable types are neither emitted for nor rethrown here.
    if (e is IOException) {
        emit(emptyPreferences())
    }
}
