/*
 * Shows city names as rows. Each row reports its name when tapped and marks the name last tapped.
 * setItemsCityList replaces the names and redraws every row. The mark is found by comparing text
 * when a row is bound, not by position.
 */
package ru.zalvilor.app.ui.shop.make_order_new.method_receiving.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.visible

class CityListMethodReceivingAdapter(
    private val selectedCity: (city: String) -> Unit,
) : RecyclerView.Adapter<CityListMethodReceivingAdapter.CityListMethodReceivingViewHolder>() {

    private var items: List<String> = emptyList()

    /**
     * Compared by string equality, so the mark follows the name across list replacements. A tap
     * sets it without redrawing, so the mark appears only at the next notify.
     */
    var selectedItem: String = ""
    fun setItemsCityList(listItem: List<String>) {
        items = listItem
        notifyDataSetChanged()
    }

    /**
     * Redraws the current names, for example after selectedItem is changed from outside.
     */
    fun updateItems() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CityListMethodReceivingViewHolder {
        return CityListMethodReceivingViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_city_list_shop, parent, false)
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CityListMethodReceivingViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    inner class CityListMethodReceivingViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        private val city: TextView = view.findViewById(R.id.text_city_list_shop)
        private val container: ConstraintLayout = view.findViewById(R.id.container_city_list_shop)
        private val viewSelected: View = view.findViewById(R.id.view_city_list_shop)

        fun onBind(item: String) {
            city.text = item
            viewSelected.visible(selectedItem == item)
            container.setOnClickListener {
                // The callback runs before selectedItem is updated, so it sees the previous
                // selection.
                selectedCity(item)
                this@CityListMethodReceivingAdapter.selectedItem = item
            }
        }
    }


}
