/*
 * Shows each emitted count in the given text view, hiding the view when the count is zero.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.flow.FlowCollector

// Извлечённый класс из collector-лямбды в initToolbar(): показывает счётчик товаров

class ItemCountCollector(
    private val itemTextCount: TextView
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // Any nonzero value, negative included, keeps the view visible.
        itemTextCount.visibility = if (value != 0) View.VISIBLE else View.GONE
        itemTextCount.text = value.toString()
    }
}
