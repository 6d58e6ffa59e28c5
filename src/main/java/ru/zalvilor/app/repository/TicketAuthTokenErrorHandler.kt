package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
private class TicketAuthTokenErrorHandler {
    // Read failures fall back to empty preferences; other errors are swallowed.
    suspend operator fun invoke(collector: FlowCollector<Preferences>, cause: Throwable) {
        // Only IOException is recovered; any other cause ends the flow without rethrowing.
        if (cause is IOException) {
            // Downstream then sees every key as missing, so readers use their defaults.
            collector.emit(emptyPreferences())
        }
    }
}
