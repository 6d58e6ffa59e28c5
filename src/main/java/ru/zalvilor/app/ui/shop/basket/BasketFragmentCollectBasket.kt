/*
 * Feeds each basket state from viewModel into BasketItemsCollector, suspending while collecting.
 */
package ru.zalvilor.app.ui.shop.basket

internal suspend fun BasketFragment.collectBasket() {
    viewModel.basket.collect(BasketItemsCollector(this))
}
