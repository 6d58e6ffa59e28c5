/*
 * Shows the items of an order as image-only rows: each row loads the item's picture with Glide and
 * hides its quantity text. The list is fixed at construction.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.order.OrderItem

class OrderInactiveAdapter(val items: List<OrderItem>, count: Int) :
    RecyclerView.Adapter<OrderInactiveAdapter.OrderInactiveViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderInactiveViewHolder {
        val inactiveAttributesItemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.inactive_order_attributes_item, parent, false)
        return OrderInactiveViewHolder(inactiveAttributesItemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OrderInactiveViewHolder, position: Int) {
        val inactiveOrderItem = items[position]
        holder.bind(inactiveOrderItem)
    }

    inner class OrderInactiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.inactive_order_image_imageView)
        private val count: TextView = view.findViewById(R.id.inactive_order_count_textView)
        fun bind(item: OrderItem) {
            // Glide ties the request to the row's context and clears any earlier load into the
            // same ImageView when a holder is reused.
            Glide.with(itemView.context).load(item.image).into(image)
            // GONE removes the quantity view from layout as well, so the row takes only the
            // image's space; it is set on every bind, so no recycled row shows a count.
            count.visibility = TextView.GONE
        }
    }

}
