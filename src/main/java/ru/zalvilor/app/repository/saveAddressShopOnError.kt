/*
 * On an IOException, this collector receives empty Preferences instead of the failure.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.saveAddressShopOnError(e: Throwable) {
    // Any other Throwable ends the function with no value sent downstream.
    if (e is IOException) {
        emit(emptyPreferences())
    }
}
