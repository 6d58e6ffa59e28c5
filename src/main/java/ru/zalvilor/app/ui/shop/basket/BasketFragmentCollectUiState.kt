/*
 * Feeds each view state from viewModel into BasketUiStateCollector, suspending while collecting.
 */
package ru.zalvilor.app.ui.shop.basket

internal suspend fun BasketFragment.collectUiState() {
    viewModel.uiState.collect(BasketUiStateCollector(this))
}
