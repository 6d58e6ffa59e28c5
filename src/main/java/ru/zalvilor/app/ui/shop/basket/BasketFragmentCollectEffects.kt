/*
 * Feeds each effect from viewModel.effectFlow into BasketEffectCollector, suspending while
 * collecting.
 */
package ru.zalvilor.app.ui.shop.basket

internal suspend fun BasketFragment.collectEffects() {
    viewModel.effectFlow.collect(BasketEffectCollector(this))
}
