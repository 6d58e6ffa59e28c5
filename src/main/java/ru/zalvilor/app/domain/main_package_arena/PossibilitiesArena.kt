package ru.zalvilor.app.domain.main_package_arena

/**
 * One of the arena's possibilities; the card picks its picture by the title.
 */
data class PossibilitiesArena(
    val title: String
)
