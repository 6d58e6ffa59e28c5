/*
 * Wraps a list of shop identifier strings into one immutable value.
 */
package ru.zalvilor.app.domain.shop

data class SaveFavouritesShopId(
    val listId: List<String>
)
