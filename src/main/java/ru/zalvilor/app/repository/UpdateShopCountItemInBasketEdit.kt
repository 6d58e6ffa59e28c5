/*
 * Captures a basket item count and, when the instance is called, stores it in the supplied mutable
 * preferences.
 */
package ru.zalvilor.app.repository

import androidx.datastore.preferences.core.MutablePreferences
import ru.zalvilor.app.repository.UserPreferencesRepository.PreferencesKeys.SHOP_COUNT_ITEM_IN_BASKET

internal class UpdateShopCountItemInBasketEdit(private val shopCountItemInBasket: Int) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        // The count is written unchecked, so zero or negative values are stored as they are.
        preferences[SHOP_COUNT_ITEM_IN_BASKET] = shopCountItemInBasket
    }
}
