/*
 * Pairs a mutable list of catalog items with a ShopPaginator for the same result.
 */
package ru.zalvilor.app.domain.shop

data class ShopCatalogItems(
    val items: MutableList<ShopCatalogItem>,
    val pagination: ShopPaginator
)
