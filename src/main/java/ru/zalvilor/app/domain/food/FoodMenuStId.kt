/*
 * Groups a menu's items with its name, active flag and optional images.
 */
package ru.zalvilor.app.domain.food

data class FoodMenuStId(
    val id: Int,
    val menu_items: List<FoodMenuItemStId>?,
    val ident: Int?,
    val name: String?,
    val description: String? = null,
    val image: String? = null,
    val category_image: String? = null,

    val active: Boolean?
)
