/*
 * Holds the food delivery-method screen's three parts, each loaded separately and wrapped in
 * DataState.
 */
package ru.zalvilor.app.ui.food.delivery_methods.mvvm

import ru.zalvilor.app.ui.main_page.mvp.DataState

data class DeliveryMethodsFoodViewState(
    val deliveryMethodsFood: DataState<List<String>>,
    val cashStationPickupPoint: DataState<List<PickupPointFloorSectors>>,
    val foodIsAvailable: DataState<Boolean>
)
