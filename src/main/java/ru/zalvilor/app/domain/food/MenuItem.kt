/*
 * Immutable menu entry where every field is non-null, so any missing value must be supplied at
 * construction.
 */
package ru.zalvilor.app.domain.food

data class MenuItem(val active: Boolean,
                    val cash_stations: List<Int>,
                    val code: Int,
                    val description: String,
                    val id: Int,
                    val ident: Int,
                    val image: String,
                    val menu_group: Int,
                    val name: String,
                    val price: Int,
                    val rkeeper_image: String)
