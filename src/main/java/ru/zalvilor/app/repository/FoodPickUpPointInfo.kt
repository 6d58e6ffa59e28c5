/*
 * Describes a food pick-up point by name, sector and floor.
 */
package ru.zalvilor.app.repository

data class FoodPickUpPointInfo(
    val name: String,
    val nameSector: String,
    val floor: String,
)
