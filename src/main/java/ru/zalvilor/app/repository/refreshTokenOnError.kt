/*
 * Stands in an empty Preferences value for a read that failed with an IOException.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.refreshTokenOnError(e: Throwable) {
    // The collector then gets a Preferences value that holds no entries, not the error.
    if (e is IOException) {
        emit(emptyPreferences())
    }
}
