/*
 * Immutable snapshot of the food screen's state: the menu load state, user authorization and
 * identity, and the selected cash station id.
 */
package ru.zalvilor.app.ui.food.main_food.mvp

import ru.zalvilor.app.domain.food.FoodMenuStId
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class FoodViewState(
    val dataState: DataState<List<FoodMenuStId>>,
    val isAuthorized: Boolean,
    val userId: Int,
    val email: String,
    val cashStationId: Int
)
