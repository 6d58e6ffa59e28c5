package ru.zalvilor.app.ui.shop.shop_detail_item

// Извлечённый класс из корутины в onLoadProductInfo()

class ItemChangedNotifier(
    private val fragment: ShopDetailItemFragment,
    private val position: Int
) {
    fun notifyChanged() {
        // Only the item at position is redrawn, and position is not range-checked here.
        fragment.imageAdapter.notifyItemChanged(position)
    }
}
