/*
 * Lists the text lines of season ticket features in a RecyclerView, inflating
 * item_main_season_ticket_inner per entry. Each row shows only the entry's text, or empty text
 * when that is null. It takes no click callback, so its rows only display data.
 */
package ru.zalvilor.app.ui.tickets.season_ticket.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.season_tickets.FeaturesSeasonTickets

class MainSeasonTicketsInnerAdapter(
    private val items: List<FeaturesSeasonTickets>,
) : RecyclerView.Adapter<MainSeasonTicketsInnerAdapter.MainSeasonTicketsInnerViewHolder>() {

    inner class MainSeasonTicketsInnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun onBind(item: FeaturesSeasonTickets) {

            // Empty text is assigned even for a null value, so a recycled row never keeps an
            // earlier entry's text.
            itemView.findViewById<TextView>(R.id.text_features_main_season_ticket_inner).text = item.text ?: ""

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainSeasonTicketsInnerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_main_season_ticket_inner, parent, false)
        return MainSeasonTicketsInnerViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MainSeasonTicketsInnerViewHolder, position: Int) {
        holder.onBind(items[position])
    }

}
