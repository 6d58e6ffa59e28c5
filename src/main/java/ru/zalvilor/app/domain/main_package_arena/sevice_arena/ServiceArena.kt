/*
 * Holds a single non-null text string, with equality and copy supplied by the data class.
 */
package ru.zalvilor.app.domain.main_package_arena.sevice_arena

data class ServiceArena(
    val txt: String
)
