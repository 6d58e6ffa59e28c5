/*
 * Lists match tickets as cards showing both team logos and names, the arena, the ticket count and
 * a time-over-date line. isFuture is fixed per adapter and decides whether logos appear in colour
 * or greyscale. Tapping a card passes its TicketDetail to openTicketDetail. setItems replaces the
 * list and redraws every row, and formatter turns the day string into the shown date.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.TicketDetail
import java.text.SimpleDateFormat
import java.util.Locale

class TicketAdapter(
    val isFuture: Boolean,
    val openTicketDetail: (ticket: TicketDetail) -> Unit
) : RecyclerView.Adapter<TicketAdapter.TicketViewHolder>() {
    /**
     * The list is public and mutable, but only setItems also notifies the view of the change.
     */
    val items = mutableListOf<TicketDetail>()
    fun setItems(value: List<TicketDetail>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        return TicketViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ticket_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    inner class TicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val firstTeamLogo = view.findViewById(R.id.image_home_arena_item_tickets) as ImageView
        val secondTeamLogo = view.findViewById(R.id.image_visitor_arena_item__tickets) as ImageView
        val firstTeamName = view.findViewById(R.id.command_home_arena_item_tickets) as TextView
        val secondTeamName = view.findViewById(R.id.command_visitor_arena_item_tickets) as TextView
        val date = view.findViewById(R.id.text_date_item_tickets) as TextView
        val place = view.findViewById(R.id.text_season_item_tickets) as TextView
        val typeAndCount = view.findViewById(R.id.text_name_item_tickets) as TextView
        val container =
            view.findViewById(R.id.matches_container_item_tickets) as ConstraintLayout
        fun bind(item: TicketDetail) {
            container.setOnClickListener {
                openTicketDetail.invoke(item)
            }
            // A missing logo link falls back to a bundled drawable. Because both branches set an
            // image, a logo left by a recycled row is always replaced.
            if (item.ownerTeamLogoLink == null) {
                firstTeamLogo.setImageResource(R.drawable.orel_monohrom)
            } else {
                Glide.with(itemView.context).load(item.ownerTeamLogoLink).into(firstTeamLogo)
            }
            // The filter is set or cleared on every bind so a recycled holder does not keep its
            // previous state; a saturation of 0 turns the logos greyscale.
            if (isFuture) {
                firstTeamLogo.colorFilter = null
                secondTeamLogo.colorFilter = null
            } else {
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f)
                val filter: ColorFilter = ColorMatrixColorFilter(colorMatrix)
                firstTeamLogo.colorFilter = filter
                secondTeamLogo.colorFilter = filter
            }
            firstTeamName.text = item.ownerTeamName ?: "Название"
            // Keeps the first five characters of time, so "19:30:00" becomes "19:30"; time must
            // have at least five characters or substring throws. The formatted day goes on a
            // second line.
            val timeReceivedNew = item.time.substring(0, 5) + "\n" + formatter(item.day)
            date.text = timeReceivedNew
            if (item.guestTeamLogoLink == null) {
                secondTeamLogo.setImageResource(R.drawable.orel_monohrom)
            } else {
                Glide.with(itemView.context).load(item.guestTeamLogoLink).into(secondTeamLogo)
            }
            secondTeamName.text = item.guestTeamName ?: "Название"
            place.text = item.arenaName
            typeAndCount.text = "Билет, x" + item.ticketsQuantity
        }
    }
    /**
     * Parses a yyyy-MM-dd string and reprints it as dd.MM.yyyy in a Russian locale. Any exception
     * or a null parse result yields an empty string, so a malformed day leaves only the time
     * visible in the date view.
     */
    private fun formatter(stringTime: String): String {
        try {
            val inFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val date = inFormat.parse(stringTime) ?: return ""
            val outFormat = SimpleDateFormat("dd.MM.yyyy", Locale("ru"))
           return  outFormat.format(date)
        }catch (e: Exception){
            return ""
        }
    }
}
