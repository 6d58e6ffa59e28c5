/*
 * Shows the items of one order as rows with image, name and quantity, drawing a divider under
 * every row except the last. AttributesAdapter creates one instance per order card, passing that
 * order's basket, and the list is not replaced during the adapter's lifetime.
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
import ru.zalvilor.app.extensions.visible

class OrderActiveAdapter(val items: List<OrderItem>) :
    RecyclerView.Adapter<OrderActiveAdapter.OrderActiveViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderActiveViewHolder {
        val activeAttributesItemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.active_order_one_item, parent, false)
        return OrderActiveViewHolder(activeAttributesItemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OrderActiveViewHolder, position: Int) {
        val activeOrderItem = items[position]
        // The position is passed along so bind can tell whether this row is the last one.
        holder.bind(activeOrderItem, position)
    }

    inner class OrderActiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.active_order_image_imageView)
        private val name: TextView = view.findViewById(R.id.active_order_name_textView)
        private val count: TextView = view.findViewById(R.id.active_order_count_textView)
        fun bind(item: OrderItem, position: Int) {
            // Glide loads item.image asynchronously into the row's ImageView.
            Glide.with(itemView.context).load(item.image).into(image)
            count.text = "X " + item.quantity
            name.text = item.name

            // The divider is hidden under the last item
            if (items.size - 1 == position) {
                // With 3 items only position 2 hides the divider; the else branch restores it
                // because a recycled holder may last have been bound to the final row.
                itemView.findViewById<View>(R.id.view68)
                    .visible(visible = false)
            } else itemView.findViewById<View>(R.id.view68).visible(visible = true)

        }
    }

}
