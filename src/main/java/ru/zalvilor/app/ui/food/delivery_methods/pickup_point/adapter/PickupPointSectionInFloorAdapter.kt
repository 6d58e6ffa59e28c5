/*
 * Lists the sections of one floor. Each row holds a nested RecyclerView that a PickupPointAdapter
 * fills with that section's points. The floor number comes from itemContainer, while the rows come
 * from the separately passed items. A tap in any nested list calls back into this adapter's
 * notifyDataSetChanged. That rebinds every section, so markers stay in step with the single shared
 * selection.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R

class PickupPointSectionInFloorAdapter(
    val itemContainer: PickupPointFloorSectionContainer,
    val items: List<PickupPointFloorSection>,
    val showGeoPoint: (pp: PickupPoint) -> Unit
) : RecyclerView.Adapter<PickupPointSectionInFloorAdapter.PickupPointSectionInFloorViewHolder>() {

    inner class PickupPointSectionInFloorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.title_textView)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_section_view)

        fun bind(item: PickupPointFloorSection) {
            // A new layout manager and a new nested adapter are built on every bind, including
            // each rebind after a selection, so each nested list is rebuilt from scratch.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)

            recyclerView.adapter =
                PickupPointAdapter(
                    itemContainer.floor,
                    item.name,
                    item.points,
                    {
                        // Rebinds every section, not just the tapped one, so the marker left in a
                        // sibling section from an earlier selection is reset to the default.
                        notifyDataSetChanged()
                    },
                    { showGeoPoint.invoke(it) })
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PickupPointSectionInFloorViewHolder {
        return PickupPointSectionInFloorViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pickup_point_section_in_floor_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PickupPointSectionInFloorViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
