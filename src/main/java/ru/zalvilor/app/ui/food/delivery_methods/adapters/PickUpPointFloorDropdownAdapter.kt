/*
 * Lists pickup-point floors as tappable rows labelled with the floor number and passes the tapped
 * PickupPointFloorSectors object to onclickFloor. setItemsPickupPoint replaces the list and
 * rebinds every row. selectedItemPickUpPointDropdown holds the chosen floor number, and each bind
 * compares it with item.floor to choose the highlight colors. It reuses the delivery-methods row
 * layout and view ids.
 */
package ru.zalvilor.app.ui.food.delivery_methods.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.food.delivery_methods.mvvm.PickupPointFloorSectors

class PickUpPointFloorDropdownAdapter(
    val onclickFloor: (PickupPointFloorSectors) -> Unit
) : RecyclerView.Adapter<PickUpPointFloorDropdownAdapter.PickUpPointFloorDropdownViewHolder>() {

    private var items = emptyList<PickupPointFloorSectors>()
    /**
     * Holds a floor number, not a position or an item; rows are matched on item.floor, so every
     * entry with that floor is highlighted.
     */
    var selectedItemPickUpPointDropdown: Int? = null

    fun setItemsPickupPoint(list: List<PickupPointFloorSectors>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickUpPointFloorDropdownViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.deliveri_methods_food_item, parent, false)
        return PickUpPointFloorDropdownViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PickUpPointFloorDropdownViewHolder, position: Int) {
        holder.onBind(items[position], position)
    }

    inner class PickUpPointFloorDropdownViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val container = view.findViewById<ConstraintLayout>(R.id.constrain_delivery_methods_food)
        private val title = view.findViewById<TextView>(R.id.delivery_methods_food_title_textView)
        private val separatorView = view.findViewById<View>(R.id.separator_view_methods_delivery)

        fun onBind(item: PickupPointFloorSectors, position: Int) {
            // The separator appears only between rows and is hidden above the first one.
            if (position != 0) {
                separatorView.visibility = View.VISIBLE
            } else {
                separatorView.visibility = View.GONE
            }

            // A null selection or a different floor gives gray_50. For example, with the selection
            // set to 2, the floor-2 row gets orange_100 and the floor-3 row stays gray.
            container.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (selectedItemPickUpPointDropdown == null || selectedItemPickUpPointDropdown != item.floor) R.color.gray_50 else R.color.orange_100
                )
            )

            // Text color follows the same test as the background: white on the selected row and
            // graphite_background on every other row.
            title.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (selectedItemPickUpPointDropdown == null || selectedItemPickUpPointDropdown != item.floor) R.color.graphite_background else R.color.white
                )
            )

            // For example, floor 3 is shown as "Этаж 3".
            title.text = "Этаж ${item.floor}"

            container.setOnClickListener {
                onclickFloor(item)
            }
        }
    }
}
