/*
 * Shows a list of menu categories, where each row holds a name and its own nested grid of menu
 * items. Each row holder builds its own FoodItemAdapter and passes the adapter's updateItem and
 * click callbacks straight through to it. Rebinding a row swaps only the nested adapter's items,
 * so the grid and its adapter stay with the holder.
 */
package ru.zalvilor.app.ui.food.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.food.FoodMenuItemStId
import ru.zalvilor.app.domain.food.FoodMenuStId

/**
 * items is mutated in place by updateItems, so the list passed in here changes with it.
 */
class FoodCategoryAdapter(
    var items: ArrayList<FoodMenuStId>,
    val updateItem: (Int, Int) -> Unit,
    val click: (FoodMenuItemStId) -> Unit,
) : RecyclerView.Adapter<FoodCategoryAdapter.FoodCategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodCategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.food_category_item, parent, false)
        return FoodCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: FoodCategoryViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces every category at once and redraws all rows, which rebinds each nested grid too.
     */
    fun updateItems(list: List<FoodMenuStId>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class FoodCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val itemsRv: RecyclerView = view.findViewById(R.id.food_category_recyclerView)
        val name: TextView = view.findViewById(R.id.food_category_name_textView)
        /**
         * One nested adapter per holder, reused across binds.
         */
        private val adapter = FoodItemAdapter(updateItem, click)
        // Two-column grid that does not scroll on its own inside the outer list
        private val mLayoutManager =
            object : GridLayoutManager(itemView.context, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        init {
            itemsRv.layoutManager = mLayoutManager
            itemsRv.adapter = adapter
        }

        fun bind(item: FoodMenuStId) {
            name.text = item.name
            // The category's menu_items must be non-null here, and they replace the nested grid's
            // whole contents.
            adapter.setItems(item.menu_items!!)
        }
    }
}
