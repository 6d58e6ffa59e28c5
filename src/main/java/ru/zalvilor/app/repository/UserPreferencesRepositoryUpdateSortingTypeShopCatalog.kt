/*
 * Returns a suspend edit lambda that, once run on MutablePreferences, stores the shop sorting
 * string.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun updateSortingTypeShopCatalog(sortingType: String): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[UserPreferencesRepository.PreferencesKeys.SAVE_SORTING_SHOP] = sortingType
}
