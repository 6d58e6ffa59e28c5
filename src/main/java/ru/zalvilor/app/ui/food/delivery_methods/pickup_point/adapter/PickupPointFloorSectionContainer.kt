/*
 * Pairs a floor number with that floor's sections, and all of it is Serializable.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter

import java.io.Serializable

data class PickupPointFloorSectionContainer(
    val floor: Int,
    val data: ArrayList<PickupPointFloorSection>
) : Serializable
