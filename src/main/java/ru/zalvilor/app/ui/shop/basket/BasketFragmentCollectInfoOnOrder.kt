/*
 * Feeds each order-info state from viewModel into BasketOrderInfoCollector, suspending while
 * collecting.
 */
package ru.zalvilor.app.ui.shop.basket

internal suspend fun BasketFragment.collectInfoOnOrder() {
    viewModel.infoOnOrder.collect(BasketOrderInfoCollector(this))
}
