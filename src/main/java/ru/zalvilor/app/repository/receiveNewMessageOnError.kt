/*
 * Emits empty Preferences to this collector when the given error is an IOException, and nothing
 * otherwise.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.receiveNewMessageOnError(e: Throwable) {
    // Being suspend, the emit call can suspend until the downstream collector accepts the value.
    if (e is IOException) {
        emit(emptyPreferences())
    }
}
