/*
 * Shows delivery entries in a RecyclerView, one delivery_item row per DeliveryItem. setItems swaps
 * in the whole list and redraws every row. onBindViewHolder passes each item to its holder, which
 * picks the carrier text and shows or hides the track number.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.order.DeliveryItem
import ru.zalvilor.app.extensions.inflate

class DeliveryAdapter : RecyclerView.Adapter<DeliveryAdapter.DeliveryViewHolder>() {

    /**
     * Starts empty, so getItemCount returns zero until setItems is called.
     */
    var list: List<DeliveryItem> = ArrayList()

    inner class DeliveryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.delivery_name_textView)
        var trackNumber: TextView = view.findViewById(R.id.delivery_track_number_textView)
        var placeholder: ImageView = view.findViewById(R.id.delivery_name_placeholder)

        fun bind(item: DeliveryItem) {
            // A null name falls back to a fixed carrier label and shows the placeholder image,
            // while any given name hides it. Both branches set visibility because a recycled row
            // keeps the state of the item it showed before.
            if (item.name == null) {
                name.text = "Почта России"
                placeholder.visibility = View.VISIBLE
            } else {
                name.text = item.name
                placeholder.visibility = View.GONE
            }

            // A null shipment and an empty one both hide the track number row.
            if (item.shipment.isNullOrEmpty()) {
                trackNumber.visibility = View.GONE
            } else {
                trackNumber.visibility = View.VISIBLE
                trackNumber.text = item.shipment
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryViewHolder {
        return DeliveryViewHolder(parent.inflate(R.layout.delivery_item))
    }

    override fun onBindViewHolder(holder: DeliveryViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size

    fun setItems(items: List<DeliveryItem>) {
        // Keeps the caller's list itself rather than a copy.
        this.list = items
        notifyDataSetChanged()
    }

}
