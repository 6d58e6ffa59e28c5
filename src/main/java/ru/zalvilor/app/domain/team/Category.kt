/*
 * Holds a category's identifier, title, publication flag and sort position.
 */
package ru.zalvilor.app.domain.team

data class Category(
    val id: Int,
    val is_published: Boolean,
    val sorting_order: Int,
    val title: String
)
