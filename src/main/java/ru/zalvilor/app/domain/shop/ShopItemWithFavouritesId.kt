/*
 * Holds shop items and favourite ids as two separate lists, and nothing here links an id to an
 * item.
 */
package ru.zalvilor.app.domain.shop

data class ShopItemWithFavouritesId(
    val listItem: List<ShopItem>,
    val listId: List<String>
)
