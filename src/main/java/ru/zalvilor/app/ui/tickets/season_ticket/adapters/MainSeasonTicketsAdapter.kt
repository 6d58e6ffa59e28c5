/*
 * Shows season ticket purchases as a RecyclerView list, inflating item_season_ticket_common for
 * each item. Binding loads the background image through Glide and hides the subtitle and logo
 * views. It also colors and fills the title and season texts, and wires a tap on the background to
 * the caller's clickSeasonTicket callback. The list is fixed at construction, so getItemCount and
 * onBindViewHolder always read the same items by position.
 */
package ru.zalvilor.app.ui.tickets.season_ticket.adapters

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.season_tickets.SeasonTicketsPurchase

class MainSeasonTicketsAdapter(
    private val items: List<SeasonTicketsPurchase>,
    val clickSeasonTicket: (SeasonTicketsPurchase) -> Unit,
) : RecyclerView.Adapter<MainSeasonTicketsAdapter.MainSeasonTicketsViewHolder>() {

    inner class MainSeasonTicketsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun onBind(item: SeasonTicketsPurchase) {

            // Until the image from bg_image loads, the placeholder drawable fills the view, which
            // also covers the time a recycled holder would otherwise show the previous item's
            // image.
            Glide.with(itemView.context)
                .load(item.bg_image)
                .placeholder(R.drawable.bg_tickets_season_installments)
                .into(itemView.findViewById<ImageView>(R.id.image_bg_season_tickets))

            // Both views are hidden on every bind, so no recycled holder ever shows them for this
            // list.
            itemView.findViewById<TextView>(R.id.name_subtitle_season_ticket).visibility = View.GONE

            itemView.findViewById<ImageView>(R.id.image_season_ticket_logo).visibility = View.GONE

            // A null title_color falls back to black; a non-null value must be a format
            // Color.parseColor accepts, such as "#FF0000".
            itemView.findViewById<TextView>(R.id.name_season_ticket)
                .setTexColor(item.title_color ?: "#000000")

            itemView.findViewById<TextView>(R.id.name_season_season_ticket)
                .setTexColor(item.title_color ?: "#000000")

            itemView.findViewById<TextView>(R.id.name_season_ticket)
                .text = item.title ?: ""

            itemView.findViewById<TextView>(R.id.name_season_season_ticket)
                .text = item.season ?: ""

            // The listener is replaced on every bind, so the lambda captures the item now bound
            // rather than one from an earlier position.
            itemView.findViewById<ImageView>(R.id.image_bg_season_tickets).setOnClickListener {
                clickSeasonTicket.invoke(item)
            }

        }
    }

    /**
     * Parses a color string into an int and applies it, throwing IllegalArgumentException for
     * strings it cannot parse.
     */
    private fun TextView.setTexColor(color: String) {
        this.setTextColor(Color.parseColor(color))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainSeasonTicketsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_season_ticket_common, parent, false)
        return MainSeasonTicketsViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MainSeasonTicketsViewHolder, position: Int) {
        holder.onBind(items[position])
    }

}
