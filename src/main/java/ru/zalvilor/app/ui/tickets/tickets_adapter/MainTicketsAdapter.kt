/*
 * Shows a list of month groups, each with a date heading and a nested list of games. Each group's
 * games come from the calendars of all its web types and are shown by MainTicketsInnerAdapter. A
 * tap on an inner game row passes that game's id through the inner adapter's callback to
 * goToWidget. A group with no web types shows neither its heading nor its nested list.
 */
package ru.zalvilor.app.ui.tickets.tickets_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.main_tickets_item.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.TicketsCalendar
import ru.zalvilor.app.domain.ticket.TicketsCalendarGame

class MainTicketsAdapter(val items: List<TicketsCalendarGame>, val goToWidget: (item: Int) -> Unit) :
    RecyclerView.Adapter<MainTicketsAdapter.MinTicketsViewHolder>() {
    private val ticketsCalendarList = mutableListOf<TicketsCalendarGame>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MinTicketsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.main_tickets_item, parent, false)
        return MinTicketsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MinTicketsViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    inner class MinTicketsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: TicketsCalendarGame) {
            // Views are recycled, so the else branch must make both views visible again; otherwise
            // a row reused from an empty group would stay hidden.
            if (item.webTypes.isNullOrEmpty()) {
                itemView.text_date_main_tickets_common.isVisible = false
                itemView.recycler_main_tickets_inner.isVisible = false
            } else {
                itemView.text_date_main_tickets_common.isVisible = true
                itemView.recycler_main_tickets_inner.isVisible = true

                // Part of the month text before the first dash
                val monthPrefix = if (item.monthText.isNullOrEmpty()) "" else
                    item.monthText!!.substringBefore("-")
                // For example, monthName "May" and monthText "21-22" give the heading "May 21".
                itemView.text_date_main_tickets_common.text = "${item.monthName ?: ""} $monthPrefix"
                // A new layout manager and a new inner adapter are set on every bind, so the
                // nested list is rebuilt from scratch for each group that is bound.
                itemView.recycler_main_tickets_inner.layoutManager =
                    LinearLayoutManager(itemView.context)
                // Collect the calendars of all web types into one list
                val ticketsCalendarList = mutableListOf<TicketsCalendar>()
                item.webTypes
                    ?.apply {
                        forEach {
                            // Web types whose calendars are null or empty add nothing; the
                            // combined list keeps web-type order, then calendar order within each
                            // type.
                            if (it.calendars.isNullOrEmpty().not()) {
                                it.calendars?.forEach { c ->
                                    ticketsCalendarList.add(c)
                                }
                            }
                        }
                    }
                // The id from a tapped inner row is passed on to goToWidget unchanged.
                itemView.recycler_main_tickets_inner.adapter =
                    MainTicketsInnerAdapter(ticketsCalendarList) { id ->
                        goToWidget(id)
                    }
            }
        }
    }
}
