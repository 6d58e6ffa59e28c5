/*
 * Pairs a sector name with the PickupPoint shown for it.
 */
package ru.zalvilor.app.ui.food.delivery_methods.mvvm

import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter.PickupPoint

data class PickupPointSector(val name: String, val points: PickupPoint)
