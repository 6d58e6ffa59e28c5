/*
 * Like FoodMenuStation, but its menu list of FoodMenuStId can never be null.
 */
package ru.zalvilor.app.domain.food

data class FoodMenuStationId(
        val id: Int,
        val name: String?,
        val description: String?,
        val menu: List<FoodMenuStId>
)
