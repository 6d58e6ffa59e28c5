/*
 * A single callback that lets a pager page redraw its content on demand.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point

interface PickupPointUpdate {
    fun update()
}
