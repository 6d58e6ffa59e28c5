/*
 * Suspends while feeding each emitted screen state to a fragment-bound collector.
 */
package ru.zalvilor.app.ui.shop.make_order_new

suspend fun MainMakeOrderFragment.collectUiState() {
    viewModel.uiState.collect(MainMakeOrderUiStateCollector<Any>(this))
}
