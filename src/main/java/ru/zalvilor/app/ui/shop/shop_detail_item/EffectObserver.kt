package ru.zalvilor.app.ui.shop.shop_detail_item

// Извлечённый класс из корутины в onViewCreated(): подписка на effectFlow

class EffectObserver(
    private val fragment: ShopDetailItemFragment
) {
    suspend fun observe() {
        // Effects are handled one at a time in emission order, so a slow handler delays the next
        // one.
        fragment.viewModel.effectFlow.collect(
            ShopDetailItemEffectCollector(fragment)
        )
    }
}
