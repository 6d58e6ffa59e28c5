/*
 * Lists label and value pairs, one row per Pair, with first going to the title text and second to
 * the amount text. Values are CharSequence, so styled text such as a SpannableString keeps its
 * spans when shown.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.adapter

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R

/**
 * The list is shown as passed; changes made to it after construction appear only once the caller
 * notifies the adapter.
 */
class OrderInfoAdapter(val list: ArrayList<Pair<CharSequence, CharSequence>>) :
    RecyclerView.Adapter<OrderInfoAdapter.OrderInfoAdapterViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): OrderInfoAdapterViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_info_item, parent, false)
        return OrderInfoAdapterViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: OrderInfoAdapterViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
    }

    inner class OrderInfoAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Pair<CharSequence, CharSequence>) {
            itemView.findViewById<TextView>(R.id.text_pay_title)
                .setText(item.first)
            itemView.findViewById<TextView>(R.id.text_pay_amount)
                .setText(item.second)
        }
    }
}
