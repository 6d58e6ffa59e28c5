package ru.zalvilor.app.common.recycler_view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Shows the items of a list that it claims with [isForViewType]. */
interface AdapterDelegate<T> {
    fun isForViewType(items: List<T>, position: Int): Boolean

    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: List<T>, position: Int)
}
