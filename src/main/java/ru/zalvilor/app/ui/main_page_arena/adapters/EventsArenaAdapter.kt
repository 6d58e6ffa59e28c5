/*
 * Shows Billboard events as cards with an image, a category label and a name, and passes a link
 * string to clickEvent on tap. The list starts empty and is filled only by setEventsArena, which
 * replaces it whole and redraws every row.
 */
package ru.zalvilor.app.ui.main_page_arena.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard

class EventsArenaAdapter(val clickEvent: (String) -> Unit): RecyclerView.Adapter<EventsArenaAdapter.EventsArenaViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both read this list, so it should change only through
     * setEventsArena, which notifies after the swap.
     */
    private val eventsList = mutableListOf<Billboard>()

    inner class EventsArenaViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val txtTypeEvents: TextView = view.findViewById(R.id.text_type_events_arena)
        private val txtTitleEvents: TextView = view.findViewById(R.id.text_title_events_arena)
        private val imageEvents: ImageView = view.findViewById(R.id.image_events_arena)

        fun onBind(item: Billboard) {
            Glide.with(itemView.context).load(item.img).into(imageEvents)

            // Two exact type names get their own labels; any other name, or a null type, gets the
            // generic one.
            txtTypeEvents.text = when (item.type?.name) {
                "Хоккей" -> "Матч"
                "Концерты и шоу" -> "Концерт"
                else -> "Мероприятие"
            }

            txtTitleEvents.text = item.name

            itemView.setOnClickListener {
                // A null link falls back to a fixed address, so the callback never receives null.
                clickEvent(item.link ?: "https://tickets.venue.example/")
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsArenaViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_events_arena, parent, false)

        return EventsArenaViewHolder(view)
    }

    fun setEventsArena(events: List<Billboard>) {
        eventsList.clear()
        eventsList.addAll(events)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: EventsArenaViewHolder, position: Int) {
        holder.onBind(eventsList[position])
    }

    override fun getItemCount(): Int = eventsList.size
}
