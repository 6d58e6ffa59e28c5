/*
 * Feeds a RecyclerView with past ticket events, one row per event showing both teams' names,
 * cities and logos and a short date. setItems and clearItems replace the whole backing list and
 * redraw every row, and onBindViewHolder reads that list by position into the views the holder
 * looked up once.
 */
package ru.zalvilor.app.ui.privileges.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.joda.time.format.DateTimeFormat
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.ticketShortDate
import ru.zalvilor.app.domain.ticket.TicketEvent
import java.util.Locale

class PastTicketAdapter(var fragmentManager: FragmentManager) :
    RecyclerView.Adapter<PastTicketAdapter.TicketViewHolder>() {
    var list: List<TicketEvent> = ArrayList()

    fun setItems(items: List<TicketEvent>) {
        // Copies the incoming list, so later changes the caller makes to its own list don't reach
        // the adapter until setItems is called again.
        this.list = ArrayList(items)

        notifyDataSetChanged()
    }

    fun clearItems() {
        this.list = ArrayList()

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        return TicketViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_past_ticket, parent, false)
        )
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        val event = list[position]
        // day must match year-month-day with dashes, or Joda's parseDateTime throws
        // IllegalArgumentException and the bind fails.
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
        val date = formatter.parseDateTime(event.day)

        holder.firstCommand?.text = event.ownerTeamName
        holder.firstCity?.text = event.ownerTeamCity
        holder.secondCommand?.text = event.guestTeamName
        holder.secondCity?.text = event.guestTeamCity
        // Keeps the first six characters of ticketShortDate's text, upper-cased in the device
        // locale, and ends them with a dot; that text must be at least six characters long.
        holder.date?.text = "${ticketShortDate(date).substring(0, 6).uppercase(Locale.getDefault())}."
        // Glide loads the logos asynchronously into the holder's image views, which must exist in
        // item_past_ticket because of the non-null assertions.
        Glide.with(holder.itemView.context).load(event.ownerTeamLogoLink)
            .into(holder.firstCommandLogo!!)
        Glide.with(holder.itemView.context).load(event.guestTeamLogoLink)
            .into(holder.secondCommandLogo!!)
    }

    /**
     * Holds the row's views found once at creation, so binding doesn't search the layout again;
     * each is null if its id is missing from the layout.
     */
    inner class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: ConstraintLayout? = itemView.findViewById(R.id.pastTicketLayout)
        var firstCommand: TextView? = itemView.findViewById(R.id.firstCommandPastTicketText)
        var firstCommandLogo: ImageView? = itemView.findViewById(R.id.firstCommandPastTicketImage)
        var firstCity: TextView? = itemView.findViewById(R.id.firstCityPastTicketText)
        var secondCommand: TextView? = itemView.findViewById(R.id.secondCommandPastTicketText)
        var secondCommandLogo: ImageView? = itemView.findViewById(R.id.secondCommandPastTicketImage)
        var secondCity: TextView? = itemView.findViewById(R.id.secondCityPastTicketText)
        var date: TextView? = itemView.findViewById(R.id.datePastTicketText)
    }
}
