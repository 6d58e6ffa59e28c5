/*
 * Immutable record of a name, a sector name and an integer floor.
 */
package ru.zalvilor.app.domain.food

data class PickupPointInfo(
    val name: String,
    val nameSector: String,
    val floor: Int
)
