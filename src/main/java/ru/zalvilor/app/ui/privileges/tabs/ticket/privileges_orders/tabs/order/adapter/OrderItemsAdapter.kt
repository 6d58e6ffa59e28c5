/*
 * Lists the names of an order's basket items, one item_order_item row each, and serves as the
 * nested list inside each OrderAdapter card. setItems replaces the list and redraws all rows.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.order.OrderItem
import ru.zalvilor.app.extensions.inflate

class OrderItemsAdapter : RecyclerView.Adapter<OrderItemsAdapter.OrderItemsViewHolder>() {

    /**
     * Empty until setItems is called, so getItemCount returns zero until then.
     */
    var list: List<OrderItem> = ArrayList()

    inner class OrderItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.item_order_item_name)

        fun bind(item: OrderItem) {
            name.text = item.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemsViewHolder {
        return OrderItemsViewHolder(parent.inflate(R.layout.item_order_item))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: OrderItemsViewHolder, position: Int) {
        holder.bind(list[position])
    }

    fun setItems(items: List<OrderItem>) {
        val newList = ArrayList<OrderItem>()
        // The given list is kept by reference, not copied.
        this.list = items
        notifyDataSetChanged()
    }

}
