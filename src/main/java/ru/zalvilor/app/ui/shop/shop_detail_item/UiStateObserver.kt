package ru.zalvilor.app.ui.shop.shop_detail_item

// Извлечённый класс из корутины в onViewCreated(): подписка на uiState

class UiStateObserver(
    private val fragment: ShopDetailItemFragment
) {
    suspend fun observe() {
        // Suspends while the flow is active, so code after this call waits until collection ends.
        fragment.viewModel.uiState.collect(
            ShopDetailItemStateCollector(fragment)
        )
    }
}
