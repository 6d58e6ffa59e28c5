/*
 * Tells DiffUtil how to compare two FoodMenuItem lists. Entries at two positions count as the same
 * item when their ids match. They count as unchanged when their amount matches, so changes to any
 * other field are not reported as content changes.
 */
package ru.zalvilor.app.ui.food.adapters

import androidx.recyclerview.widget.DiffUtil

import ru.zalvilor.app.domain.food.FoodMenuItem

class FoodItemDiffUtilCallback(val oldList: List<FoodMenuItem>, val newList: List<FoodMenuItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = (oldList[oldItemPosition])
        val newItem = (newList[newItemPosition])
        return (oldItem.id == newItem.id)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return (oldItem.amount == newItem.amount)
    }

}
