/*
 * Shows unpaid tickets grouped by a string key, one row per pair, with a nested vertical list of
 * that group's seats inside each row. The outer adapter binds the pair at a position, and its
 * holder builds the row heading from the key and the first seat, then hands the group's seat list
 * to a new inner adapter.
 */
package ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.SeatsUnpaidTickets

class UnpaidTicketsDetailAdapter(
    val items: List<Pair<String, List<SeatsUnpaidTickets>>>
) : RecyclerView.Adapter<UnpaidTicketsDetailAdapter.UnpaidTicketsDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnpaidTicketsDetailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.unpaid_ticket_detail_item, parent, false)
        return UnpaidTicketsDetailViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: UnpaidTicketsDetailViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    inner class UnpaidTicketsDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(item: Pair<String, List<SeatsUnpaidTickets>>) {
            Log.i("tag", " UnpaidTicketsDetailAdapter $item")
            // When the group has seats, the heading uses calendarName and calendarTime from the
            // first seat only, with null shown as empty: name "N", key "K" and time "T" give
            // "N,\nK, T". An empty group shows just the key.
            val text =
                if (item.second.isNotEmpty()) {
                    "${item.second[0].calendarName ?: ""},\n${item.first}, ${item.second[0].calendarTime ?: ""}"
                } else {
                    item.first
                }
            itemView.findViewById<TextView>(R.id.text_name_day_tickets_detail).text = text

            // A new inner adapter and layout manager are set on every bind, so a recycled row
            // never keeps the previous group's seats.
            val adapterInner = UnpaidTicketsDetailInnerAdapter(item.second)
            itemView.findViewById<RecyclerView>(R.id.recycler_unpaid_tickets_detail_inner).apply {
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
                adapter = adapterInner
            }

        }
    }
}
