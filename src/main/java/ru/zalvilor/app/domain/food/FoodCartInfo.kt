/*
 * Holds a menu item's required id plus nullable ident, name and image.
 */
package ru.zalvilor.app.domain.food

data class FoodCartInfo(
    val id: Int,
    val ident: Int?,
    val name: String?,
    val image: String?
)
