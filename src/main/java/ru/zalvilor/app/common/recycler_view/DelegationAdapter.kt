/*
 * Feeds the list given at construction to a RecyclerView. The manager turns each position into the
 * index of the delegate that claims it, and that index then picks who creates and binds the
 * holder. An item that no delegate claims throws in getItemViewType.
 */
package ru.zalvilor.app.common.recycler_view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list adapter that hands each item to the delegate that shows it. */
open class DelegationAdapter<T>(
    private val delegatesManager: AdapterDelegatesManager<T>,
    private val items: List<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun getItems(): List<T> = items

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = delegatesManager.getItemViewType(items, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        delegatesManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegatesManager.onBindViewHolder(items, position, holder)
}
