/*
 * A callback contract for reporting a chosen pickup point by its id.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter

interface SelectPickupPointDelegate {
    fun setPickupPoint(id: Int)
}
