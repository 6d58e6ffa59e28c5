/*
 * Immutable wrapper holding a single non-null image string.
 */
package ru.zalvilor.app.domain.main_package_arena

data class BannersArena(
    val image: String
)
