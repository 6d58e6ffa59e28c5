/*
 * Value holder for a station whose nested cash_stations reuse FoodMenuStation; every field except
 * id may be null.
 */
package ru.zalvilor.app.domain.food

data class FoodStationInfo(
    val id: Int,
    val cash_stations: List<FoodMenuStation>?,
    val ident: Int?,
    val name: String?,
    val code: Int?,
    val active: Boolean?
)
