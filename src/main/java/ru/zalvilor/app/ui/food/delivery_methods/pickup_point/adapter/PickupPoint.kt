/*
 * An immutable record of one pickup point, Serializable along with any list that holds it.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter

import java.io.Serializable

data class PickupPoint(
    val id: Int,
    val name: String,
    val cash_station_id: Int,
    val route_image: String,
) : Serializable
