/*
 * Immutable record pairing an id and floor with a text service_area.
 */
package ru.zalvilor.app.domain.food

data class ServiceAreas(
    val id: Int,
    val floor: Int,
    val service_area: String
)
