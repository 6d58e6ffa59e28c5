/*
 * Groups one item with its offers, its properties and an ordered list of slider strings.
 */
package ru.zalvilor.app.domain.shop

data class DetailShopItem(
    val item: Item,
    val offers: List<Offer>,
    val properties: PropertiesX,
    val slider: List<String>
)
