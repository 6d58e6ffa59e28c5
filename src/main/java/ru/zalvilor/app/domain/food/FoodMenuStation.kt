/*
 * Plain value holder for one station with a nullable name, description and menu list.
 */
package ru.zalvilor.app.domain.food

data class FoodMenuStation(
    val id: Int,
    val name: String?,
    val description: String?,
    val menu: List<FoodMenu>?
)
