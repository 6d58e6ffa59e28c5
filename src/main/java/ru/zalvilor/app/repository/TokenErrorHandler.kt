package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
private class TokenErrorHandler {
    // Read failures fall back to empty preferences; other errors are swallowed.
    suspend operator fun invoke(collector: FlowCollector<Preferences>, cause: Throwable) {
        if (cause is IOException) {
            collector.emit(emptyPreferences())
        }
    }
}
