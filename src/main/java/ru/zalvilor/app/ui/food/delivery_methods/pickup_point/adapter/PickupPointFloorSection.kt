/*
 * Groups a named section's pickup points; it is Serializable, and so are its elements.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter

import java.io.Serializable

data class PickupPointFloorSection(
    val name: String,
    val points: ArrayList<PickupPoint>
) : Serializable
