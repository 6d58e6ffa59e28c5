/*
 * Shows a list of season tickets in a RecyclerView, with one inflated item per ticket. Each holder
 * builds a display name from the ticket's calendar id and fills in the id, passages and number
 * fields. On tap, it passes the order id, ticket id, name, barcode, date, seat and a payment label
 * to clickItem, with nulls replaced by 0 or empty strings.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.season_tickets.SeasonTickets

class SeasonTicketsCommonAdapter(
    private val seasonTickets: List<SeasonTickets>,
    val clickItem: (orderId: Int, ticketId: Int, name: String, barcode: String, dateSale: String, seat: String, paymentType: String) -> Unit
) : RecyclerView.Adapter<SeasonTicketsCommonAdapter.SeasonTicketsCommonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonTicketsCommonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_season_ticket_common, parent, false)
        return SeasonTicketsCommonViewHolder(view)
    }

    override fun onBindViewHolder(holder: SeasonTicketsCommonViewHolder, position: Int) {
        holder.onBind(seasonTickets[position])
    }

    override fun getItemCount(): Int {
        return seasonTickets.size
    }

    inner class SeasonTicketsCommonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: SeasonTickets) = with(itemView) {
            // A null or empty name is shown as an empty string; otherwise the calendar id decides
            // how the name is shown.
            val name = if (!item.name.isNullOrEmpty()) {
                when (item.calendarId) {
                    792 -> {
                        item.name
                    }
                    1216 -> {
                        // Drops the last five characters, so a 12-character name shows only its
                        // first 7.
                        item.name!!.substring(0, item.name!!.length - 5)
                    }
                    1217 -> {
                        item.name!!.substring(0, item.name!!.length - 5)
                    }
                    1218,
                    1219,
                    1220 -> {
                        "Абонемент в рассрочку"
                    }
                    1221 -> {
                        item.name!!.substring(0, item.name!!.length - 5)
                    }
                    else -> {
                        item.name
                    }
                }.apply {
                    when (item.calendarId) {
                        1216 -> {
                            item.name!!.substring(item.name!!.substring(0, item.name!!.length - 5).length, item.name!!.length)
                        }
                    }
                }
            } else ""
            findViewById<TextView>(R.id.name_season_ticket).text = name
            // A null id shows here as "0", while the number field below shows nothing for it.
            findViewById<TextView>(R.id.name_season_season_ticket).text = (if (item.id == null) 0 else item.id).toString()
            // A missing passages count is formatted as 0.
            findViewById<TextView>(R.id.name_subtitle_season_ticket).text = resources.getString(R.string.format_for_season_tickets_passages, (if (item.passages == null) 0 else item.passages).toString())
            findViewById<TextView>(R.id.number_season_ticket).text = item.id?.toString()

            setOnClickListener {
                // Passes the full stored name, not the shortened display name.
                clickItem.invoke((if (item.orderId == null) 0 else item.orderId)
                        ?: 0, item.id ?: 0, item.name ?: "", item.barcode ?: "", item.dateTime
                        ?: "", item.seatName ?: "",
                    if (item.paymeanId != null) {
                        // Payment id -40 gives "Покупка онлайн", any other id gives "Другое", and
                        // a missing id gives an empty string.
                        if (item.paymeanId == -40) "Покупка онлайн" else "Другое"
                    } else ""
                )
            }
        }
    }
}
