/*
 * Holds a non-null title and a price, and the price is kept as a string, not a number.
 */
package ru.zalvilor.app.domain.main_package_arena.showcase

data class ShowcaseArena(
    val title: String,
    val price: String
)
