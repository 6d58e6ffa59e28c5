/*
 * Wraps one nullable image URL, and FunClub uses it for the slider entries.
 */
package ru.zalvilor.app.domain.main_package_arena.fun_club

data class Image(
    val url: String?
)
