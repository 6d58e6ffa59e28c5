package ru.zalvilor.app.ui.common

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose holders bind their own item: setItems replaces the list, addItems appends
 * a page to it.
 */
abstract class BaseListAdapter<T, VH> : RecyclerView.Adapter<VH>()
        where VH : RecyclerView.ViewHolder, VH : BaseListAdapter.Bindable<T> {

    private val items = mutableListOf<T>()

    interface Bindable<in T> {
        fun bind(item: T)
    }

    fun setItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun addItems(items: List<T>) {
        val start = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
}
