/*
 * Bundles one catalog item with its list of offers and a list of slider strings.
 */
package ru.zalvilor.app.domain.shop

data class ShopItemDetailInfo(
    val item: ShopCatalogItem,
    val offers: List<ShopOffers>,
    val slider: List<String>
)
