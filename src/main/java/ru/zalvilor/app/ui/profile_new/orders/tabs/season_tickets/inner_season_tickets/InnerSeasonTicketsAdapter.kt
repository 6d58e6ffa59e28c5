/*
 * Binds each season-ticket entry to a row showing the two team logos and names, the entry name,
 * its day and time, and its season name. The list is fixed when the adapter is built and read by
 * position. A tap on any row invokes the same no-argument callback, so the owner decides what a
 * tap does without learning which row was tapped.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.inner_season_tickets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.season_tickets.SeasonTicketInfo

/**
 * getItemCount reports items.size on each call, and binding indexes the same list by position, so
 * the list must not change size while it is displayed.
 */
class InnerSeasonTicketsAdapter(val items: List<SeasonTicketInfo>, val clickTicket: () -> Unit) :
    RecyclerView.Adapter<InnerSeasonTicketsAdapter.InnerSeasonTicketViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerSeasonTicketViewHolder {
        return InnerSeasonTicketViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_inner_season_ticket, parent, false)
        )
    }

    override fun onBindViewHolder(holder: InnerSeasonTicketViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class InnerSeasonTicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: SeasonTicketInfo) {
            // Replaces the row's layout params on every bind, so the row always spans the parent's
            // width and takes its content's height whatever params it was inflated with.
            this.itemView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // When a logo link is present, Glide loads it into the guest image; when the link is
            // null, the view falls back to the local drawable.
            item.guestTeamLogoLink?.let {
                Glide
                    .with(itemView.context)
                    .load(item.guestTeamLogoLink)
                    .into(itemView.findViewById(R.id.image_visitor_arena_item_inner_tickets))
            } ?: itemView.findViewById<ImageView>(R.id.image_visitor_arena_item_inner_tickets).let {
                // Clearing first cancels any Glide request left over from the row's earlier
                // binding. Without it, a recycled view could have an old logo arrive on top of the
                // fallback drawable.
                Glide.with(itemView.context).clear(it)
                it.setImageResource(R.drawable.orel_monohrom)
            }

            item.ownerTeamLogoLink?.let {
                Glide
                    .with(itemView.context)
                    .load(item.ownerTeamLogoLink)
                    .into(itemView.findViewById(R.id.image_home_arena_item_inner_tickets))
            } ?: itemView.findViewById<ImageView>(R.id.image_home_arena_item_inner_tickets).let {
                Glide.with(itemView.context).clear(it)
                it.setImageResource(R.drawable.orel_monohrom)
            }

            // A missing team name shows a fixed placeholder literal instead of an empty field.
            itemView.findViewById<TextView>(R.id.command_home_arena_item_inner_tickets).text =
                item.ownerTeamName ?: "Название"

            itemView.findViewById<TextView>(R.id.command_visitor_arena_item_inner_tickets).text =
                item.guestTeamName ?: "Название"

            itemView.findViewById<TextView>(R.id.text_name_item_inner_tickets).text =
                item.name

            // Joins day and time with a comma; for example, "Sat" and "19:00" give "Sat, 19:00".
            itemView.findViewById<TextView>(R.id.text_date_item_inner_tickets).text =
                "${item.day}, ${item.time}"

            itemView.findViewById<TextView>(R.id.text_season_item_inner_tickets).text =
                item.seasonName

            // The listener is set again on each bind, replacing the earlier one, and it does not
            // receive the bound item.
            itemView.setOnClickListener {
                clickTicket()
            }

        }
    }

}
