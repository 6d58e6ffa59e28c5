/*
 * Screen state: one menu item wrapped in DataState as loading, success or error.
 */
package ru.zalvilor.app.ui.food.food_detail

import ru.zalvilor.app.domain.food.FoodMenuItemStId
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class FoodDetailViewState(
    val item: DataState<FoodMenuItemStId>
)
