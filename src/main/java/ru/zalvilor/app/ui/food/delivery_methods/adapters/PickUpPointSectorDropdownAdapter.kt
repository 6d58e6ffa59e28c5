/*
 * Lists the sectors of a pickup point as tappable rows titled with each sector's name and passes
 * the tapped PickupPointSector to onclickSector. setItemsPickupPointSector logs and stores the new
 * list, then rebinds every row. selectedItemPickUpPointSectorDropdown holds a sector name, and
 * each bind compares it with item.name to choose the highlight colors. As with the other
 * dropdowns, a new selection shows only once rows are rebound.
 */
package ru.zalvilor.app.ui.food.delivery_methods.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.food.delivery_methods.mvvm.PickupPointSector

class PickUpPointSectorDropdownAdapter(
    val onclickSector: (PickupPointSector) -> Unit
) : RecyclerView.Adapter<PickUpPointSectorDropdownAdapter.PickUpPointSectorDropdownViewHolder>() {

    private var items = emptyList<PickupPointSector>()
    /**
     * Compared by name equality, so null highlights nothing and sectors sharing a name are
     * highlighted together.
     */
    var selectedItemPickUpPointSectorDropdown: String? = null

    fun setItemsPickupPointSector(list: List<PickupPointSector>) {
        Log.i("tag", "setItemsPickupPointSector ${list}")
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickUpPointSectorDropdownViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.deliveri_methods_food_item, parent, false)
        return PickUpPointSectorDropdownViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PickUpPointSectorDropdownViewHolder, position: Int) {
        holder.onBind(items[position], position)
    }

    inner class PickUpPointSectorDropdownViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val container = view.findViewById<ConstraintLayout>(R.id.constrain_delivery_methods_food)
        private val title = view.findViewById<TextView>(R.id.delivery_methods_food_title_textView)
        private val separatorView = view.findViewById<View>(R.id.separator_view_methods_delivery)
        /**
         * Captured when the holder is created, before any bind, so it holds the visibility
         * declared in the inflated layout.
         */
        private val separatorDefaultVisibility = separatorView.visibility

        fun onBind(item: PickupPointSector, position: Int) {
            if (position != 0) {
                separatorView.visibility = View.VISIBLE
            } else {
                // The first row restores that layout default instead of forcing GONE. This is
                // needed because a recycled holder may still be VISIBLE from a later position.
                separatorView.visibility = separatorDefaultVisibility
            }

            container.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (selectedItemPickUpPointSectorDropdown == item.name) R.color.orange_100 else R.color.gray_50
                )
            )

            title.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (selectedItemPickUpPointSectorDropdown == item.name) R.color.white else R.color.graphite_background
                )
            )

            title.text = item.name

            // Bound again on each bind so that a reused holder passes its current sector, not an
            // earlier one.
            container.setOnClickListener {
                onclickSector(item)
            }
        }
    }
}
