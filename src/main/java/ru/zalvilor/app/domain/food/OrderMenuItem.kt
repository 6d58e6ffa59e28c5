/*
 * Immutable menu entry record; equals and hashCode compare all five fields.
 */
package ru.zalvilor.app.domain.food

data class OrderMenuItem(
    val id: Int,
    val name: String,
    val image: String,
    val menu_group: Int,
    val ident: Int
)
