/*
 * Carries a name and a title, both non-null strings, compared by value as a data class.
 */
package ru.zalvilor.app.domain.main_package_arena.events_arena

data class EventsArena(
    val name: String,
    val title: String
)
