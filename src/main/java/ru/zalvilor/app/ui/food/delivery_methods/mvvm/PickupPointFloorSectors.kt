/*
 * Groups pickup-point sectors under the floor number they belong to.
 */
package ru.zalvilor.app.ui.food.delivery_methods.mvvm

data class PickupPointFloorSectors(val floor: Int, val data: java.util.ArrayList<PickupPointSector>)
