/*
 * Shows FoodHistoryInnerAdapterItem rows in a RecyclerView. Each row is inflated from
 * food_history_inner_item and shows a name and a count-and-price text. The adapter renders
 * directly from the mutable list passed to its constructor. setItems clears and refills that same
 * list and then redraws every row, so the caller's original list changes as well.
 */
package ru.zalvilor.app.ui.food.history.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R

class FoodHistoryInnerAdapter(
    val items: MutableList<FoodHistoryInnerAdapterItem>
) : RecyclerView.Adapter<FoodHistoryInnerAdapter.FoodHistoryInnerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodHistoryInnerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.food_history_inner_item, parent, false)
        return FoodHistoryInnerViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FoodHistoryInnerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    fun setItems(items: List<FoodHistoryInnerAdapterItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Views are looked up once per holder, and bind only sets the text.
     */
    inner class FoodHistoryInnerViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.food_history_inner_name_textView)
        val countAndPrice: TextView = view.findViewById(R.id.food_history_inner_count_and_price_textView)

        fun bind(item: FoodHistoryInnerAdapterItem) {
            name.text = item.name
            countAndPrice.text = item.countAndPrice
        }
    }
}
