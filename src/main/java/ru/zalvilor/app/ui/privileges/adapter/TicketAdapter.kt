/*
 * Lists ticket events, one row each with both teams, their logos, the start time, a short date and
 * the number of tickets; tapping a row records an analytics event and opens that event's detail
 * dialog. The list is replaced whole by setItems or clearItems, each of which redraws all rows,
 * and onBindViewHolder reads it by position. The FragmentManager given at construction is where
 * the dialog is shown.
 */
package ru.zalvilor.app.ui.privileges.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import org.joda.time.format.DateTimeFormat
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.utils.ticketShortDate
import ru.zalvilor.app.domain.analytics.EventTicketsDetailsOpened
import ru.zalvilor.app.domain.ticket.TicketEvent
import ru.zalvilor.app.ui.privileges.tabs.ticket.TicketDetailDialog

class TicketAdapter(var fragmentManager: FragmentManager) :
    RecyclerView.Adapter<TicketAdapter.TicketViewHolder>() {
    var list: List<TicketEvent> = ArrayList()

    fun setItems(items: ArrayList<TicketEvent>) {
        // Keeps the caller's list itself rather than a copy, so the adapter sees whatever the
        // caller later does to it.
        this.list = items

        notifyDataSetChanged()
    }

    fun clearItems() {
        this.list = ArrayList()

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        return TicketViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ticket, parent, false)
        )
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        val event = list[position]
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
        val date = formatter.parseDateTime(event.day)

        holder.firstCommand?.text = event.ownerTeamName
        holder.firstCity?.text = event.ownerTeamCity
        holder.secondCommand?.text = event.guestTeamName
        holder.secondCity?.text = event.guestTeamCity
        // Drops the last three characters of time, so a value like 19:30:00 shows as 19:30; time
        // needs at least three characters.
        holder.time?.text = event.time.substring(0, event.time.length - 3)
        // Same first-six-characters-plus-dot date text as the past-ticket rows, but without
        // upper-casing.
        holder.date?.text = "${ticketShortDate(date).substring(0, 6)}."
        holder.countTicket?.text = event.ticketsQuantity.toString()
        Glide.with(holder.itemView.context).load(event.guestTeamLogoLink)
            .into(holder.imageSecondCommandLogo!!)
        Glide.with(holder.itemView.context).load(event.ownerTeamLogoLink)
            .into(holder.imageFirstCommandLogo!!)


        // The listener is set again on every bind, so a recycled row opens the event now bound to
        // it rather than an earlier one.
        holder.layout!!.setOnClickListener {
            // The tap is reported twice, through the app's Analytics wrapper and straight to
            // Firebase with an empty parameter bundle, before the dialog opens.
            Analytics.sendEvent(EventTicketsDetailsOpened())
            FirebaseAnalytics.getInstance(it.context)
                .logEvent("tickets_details_opened", Bundle())

            TicketDetailDialog.newInstance(event.id)
                .show(fragmentManager, null)
        }
    }

    inner class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: ConstraintLayout? = itemView.findViewById(R.id.ticketItemLayout)
        var imageBgTicket: ImageView? = null
        var firstCommand: TextView? = itemView.findViewById(R.id.firstCommandText)
        var firstCity: TextView? = itemView.findViewById(R.id.firstCityText)
        var secondCommand: TextView? = itemView.findViewById(R.id.secondCommandText)
        var imageFirstCommandLogo: ImageView? = itemView.findViewById(R.id.imageTicketFirstCommandLogo)
        var imageSecondCommandLogo: ImageView? = itemView.findViewById(R.id.imageTicketSecondCommandLogo)
        var secondCity: TextView? = itemView.findViewById(R.id.secondCityText)
        var time: TextView? = itemView.findViewById(R.id.ticketTimeText)
        var date: TextView? = itemView.findViewById(R.id.ticketDateText)
        var countTicket: TextView? = itemView.findViewById(R.id.ticketCountText)
    }
}
