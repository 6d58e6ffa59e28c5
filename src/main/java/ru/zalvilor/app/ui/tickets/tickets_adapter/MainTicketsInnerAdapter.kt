/*
 * Builds one row per calendar entry, showing the teams, the arena, the time, a date formatted by
 * getTicketsDate and both team logos loaded with Glide. Tapping the ticket area reports the
 * entry's id through goToWidget. These rows make up the nested list inside each MainTicketsAdapter
 * group.
 */
package ru.zalvilor.app.ui.tickets.tickets_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.main_tickets_inner_item.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.getTicketsDate
import ru.zalvilor.app.domain.ticket.TicketsCalendar

class MainTicketsInnerAdapter(
    val items: List<TicketsCalendar>,
    val goToWidget: (Int) -> Unit
) : RecyclerView.Adapter<MainTicketsInnerAdapter.MinTicketsInnerViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MainTicketsInnerAdapter.MinTicketsInnerViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.main_tickets_inner_item, parent, false)
        return MinTicketsInnerViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MainTicketsInnerAdapter.MinTicketsInnerViewHolder,
        position: Int
    ) {
        holder.onBind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class MinTicketsInnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: TicketsCalendar) {
            // A null field is shown as empty text, so a recycled row never keeps the previous
            // item's value.
            itemView.command_home_main_tickets.text = item.ownerTeamName ?: ""
            itemView.command_visitor_main_tickets.text = item.guestTeamName ?: ""
            itemView.place_text_main_tickets.text = item.arenaName ?: ""
            // Keeps the first five characters, so "19:30:00" is shown as "19:30".
            itemView.text_time_main_tickets.text = item.time?.substring(0, 5) ?: ""
            itemView.text_date_main_tickets.text =
                getTicketsDate(item.day ?: "")
            // When a logo link is null, the drawable resource id is loaded instead, so a fallback
            // icon still replaces any image left from a recycled row.
            Glide
                .with(itemView.context)
                .load(item.ownerTeamLogoLink ?: R.drawable.ic_tickets_icon_feedback)
                .into(itemView.image_home_main_tickets)
            Glide
                .with(itemView.context)
                .load(item.guestTeamLogoLink ?: R.drawable.ic_tickets_icon_feedback)
                .into(itemView.image_visitor_main_tickets)
            // The listener is replaced on every bind, so it always uses the current item; a tap
            // does nothing when the id is null.
            itemView.linear_by_ticket_main_tickets.setOnClickListener {
                item.id?.let { id ->
                    goToWidget(id)
                }
            }
        }
    }
}
