/*
 * Lists the seats of one unpaid-ticket group, one row per seat, showing each seat's full name, or
 * an empty string when it is null, and a separator line under each row.
 */
package ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.SeatsUnpaidTickets

class UnpaidTicketsDetailInnerAdapter(val items: List<SeatsUnpaidTickets>) :
    RecyclerView.Adapter<UnpaidTicketsDetailInnerAdapter.UnpaidTicketsDetailInnerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnpaidTicketsDetailInnerViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.unpaid_ticket_detail_inner_item, parent, false)
        return UnpaidTicketsDetailInnerViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: UnpaidTicketsDetailInnerViewHolder, position: Int) {
        // The position is passed on because the holder needs it to tell whether this is the last
        // row.
        holder.onBind(items[position], position)
    }

    inner class UnpaidTicketsDetailInnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(item: SeatsUnpaidTickets, position: Int) {
            itemView.findViewById<TextView>(R.id.text_seats_info_tickets_detail_inner).text = item.ticketSeatFullName ?: ""
            // The last seat in the list has no separator below it
            itemView.findViewById<View>(R.id.view_separator_tickets_detail_inner).visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
        }
    }
}
