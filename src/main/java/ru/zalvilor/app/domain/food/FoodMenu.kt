/*
 * Holds one menu: its id, optional item list, name and flags.
 */
package ru.zalvilor.app.domain.food

data class FoodMenu(
    val id: Int,
    val menu_items: List<FoodMenuItem>?,
    val ident: Int?,
    val name: String?,
    val code: Int?,
val    active: Boolean?

)
