/*
 * Suspends while feeding each emitted order-info state to a fragment-bound collector.
 */
package ru.zalvilor.app.ui.shop.make_order_new

suspend fun MainMakeOrderFragment.collectOrderInfoUiState() {
        viewModel.orderInfoUiState.collect(MainMakeOrderOrderInfoCollector<Any>(this))
}
