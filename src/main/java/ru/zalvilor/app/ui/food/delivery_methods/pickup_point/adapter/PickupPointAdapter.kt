/*
 * Shows one section's pickup points as cards in a list and lets the user pick one. The adapter
 * keeps no selection of its own. The selection lives in static fields of PickupPointFragment. bind
 * compares each row's item with PickupPointFragment.selectedItem to choose the selected or default
 * marker. A tap on a card writes the item, its name, this adapter's section name and floor into
 * those fields, sets point.value, and then calls update so the owner can rebind the rows. The geo
 * button only passes the row's item to showGeoPoint.
 */
package ru.zalvilor.app.ui.food.delivery_methods.pickup_point.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.ui.food.delivery_methods.pickup_point.PickupPointFragment

/**
 * floor and name are never displayed in a row; a tap only copies them into the fragment's
 * selection fields.
 */
class PickupPointAdapter(
    val floor: Int,
    val name: String,
    val list: List<PickupPoint>,
    val update: () -> Unit,
    val showGeoPoint: (pp: PickupPoint) -> Unit
) : RecyclerView.Adapter<PickupPointAdapter.PickupPointInFloorViewHolder>() {


    inner class PickupPointInFloorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.pickup_point_in_floor_title_textView)
        val imagePoint = view.findViewById<ImageView>(R.id.image_point_circle_selected)
        /**
         * Taken once from the inflated layout, so a recycled holder can bring back the unselected
         * marker after Glide has shown the selected one.
         */
        private val defaultPointDrawable = imagePoint.drawable
        val viewButtonPoint: View = view.findViewById(R.id.view_button_geo_point)
        val container = view.findViewById<CardView>(R.id.cardView)

        fun bind(item: PickupPoint) {
            title.text = item.name
            // This is data-class equality, so another instance with the same id, name,
            // cash_station_id and route_image also counts as selected.
            if (PickupPointFragment.selectedItem == item)
                Glide.with(itemView.context)
                    .load(R.drawable.ic_circle_points_selected)
                    .into(imagePoint)
            else {
                // Clearing first cancels any pending Glide load, so a late selected-image load
                // cannot land on a recycled, unselected row.
                Glide.with(itemView.context).clear(imagePoint)
                imagePoint.setImageDrawable(defaultPointDrawable)
            }

            container.setOnClickListener {
                // Every selection field is written before update runs, so the rows that update
                // rebinds already see the new choice.
                PickupPointFragment.selectedItem = item
                PickupPointFragment.selectedItemName = item.name
                PickupPointFragment.selectedItemNameSector = name
                PickupPointFragment.selectedItemFloor = floor
                PickupPointFragment.point.value = item
                // This adapter never notifies itself, so any redraw after a tap depends on this
                // callback.
                update.invoke()
            }

            viewButtonPoint.setOnClickListener {
                showGeoPoint.invoke(item)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickupPointInFloorViewHolder {
        return PickupPointInFloorViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.pickup_point_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: PickupPointInFloorViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size
}
