/*
 * Shows each emitted count on the given badge: zero hides it, and any other value shows it with
 * that number as text.
 */
package ru.zalvilor.app.ui.shop.catalog

import android.view.View
import android.widget.TextView

import kotlinx.coroutines.flow.FlowCollector

class ItemCountCollector(
    private val itemTextCount: TextView
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        itemTextCount.visibility = if (value != 0) View.VISIBLE else View.GONE
        itemTextCount.text = value.toString()
    }
}
