/*
 * Describes one menu item; amount is its only mutable field and starts at zero.
 */
package ru.zalvilor.app.domain.food

data class FoodMenuItem(
    val id: Int,
    val ident: Int?,
    val code: Int?,
    val name: String?,
    val rkeeper_image: String?,
    val price: Int?,
    val description: String?,
    val image: String?,
    val active: Boolean?,
    val cash_stations: List<Int>?,
    var amount: Int = 0,
)
