package ru.zalvilor.app.common.recycler_view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The delegates of a list: an item's view type is the index of the first delegate that claims it.
 */
class AdapterDelegatesManager<T>(vararg delegates: AdapterDelegate<T>) {

    private val delegates = delegates.toList()

    fun getItemViewType(items: List<T>, position: Int): Int {
        val type = delegates.indexOfFirst { it.isForViewType(items, position) }
        check(type >= 0) { "No delegate shows the item at $position" }
        return type
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].onCreateViewHolder(parent)

    fun onBindViewHolder(items: List<T>, position: Int, holder: RecyclerView.ViewHolder) =
        delegates[holder.itemViewType].onBindViewHolder(holder, items, position)
}
