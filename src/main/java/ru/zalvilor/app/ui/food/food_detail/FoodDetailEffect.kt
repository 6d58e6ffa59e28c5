/*
 * One-shot effects the food detail screen emits, currently only navigation to authorization.
 */
package ru.zalvilor.app.ui.food.food_detail

sealed class FoodDetailEffect {
    sealed class Navigation : FoodDetailEffect() {
        object ToAuthorization : Navigation()
    }
}
