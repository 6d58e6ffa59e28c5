/*
 * Shows pickup cash stations as a single-choice list. The adapter keeps the chosen station in
 * selectItem, and each row marks itself selected by comparing its station with it. Tapping a row
 * calls reselectItem, which stores that station and redraws the whole list.
 */
package ru.zalvilor.app.ui.food.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.food.CashStation

class FoodPlaceIssueAdapter(
    var items: List<CashStation>
) : RecyclerView.Adapter<FoodPlaceIssueAdapter.FoodPlaceIssueViewHolder>() {
    var selectItem: CashStation? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodPlaceIssueViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.food_place_issue_item, parent, false)
        return FoodPlaceIssueViewHolder(view)
    }

    override fun onBindViewHolder(holder: FoodPlaceIssueViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces the list but keeps selectItem. If the old selection is not in the new list, no row
     * will appear selected.
     */
    fun setItems1(items: List<CashStation>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun reselectItem(item: CashStation){
        this.selectItem = item
        notifyDataSetChanged()
    }

    inner class FoodPlaceIssueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.food_place_issue_name_textView)
        val layout: ConstraintLayout = view.findViewById(R.id.food_place_issue_layout)
        /**
         * Stays null until bind runs, so a tap on an unbound row is ignored.
         */
        var item: CashStation? = null
            private set
        fun bind(item: CashStation) {
            this.item = item
            if (item.name != null){
                name.text = item.name.toString()
            }
            else {
                // Clears the text so a recycled row never keeps the previous station's name.
                name.text = ""
            }
            // When nothing is chosen yet, the first row to be bound becomes the default selection.
            // This is normally position 0.
            if(selectItem == null){
                selectItem = item
            }
            // Uses equality (==), so a station counts as selected when it equals the stored one,
            // even if it is a different object.
            layout.isSelected = item == selectItem
        }
        init {
            layout.setOnClickListener {
                val selected = item
                if (selected != null){
                    reselectItem(selected)
                }
            }
        }
    }

}
