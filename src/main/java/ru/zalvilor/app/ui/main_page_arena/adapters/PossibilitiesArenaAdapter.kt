/*
 * Shows PossibilitiesArena entries as rows with a title and a picture chosen from that title, and
 * calls clickItem with no arguments when any row is tapped. The list starts empty and is replaced
 * whole by setPossibilitiesArena, which redraws every row.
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
import ru.zalvilor.app.domain.main_package_arena.PossibilitiesArena

class PossibilitiesArenaAdapter(val clickItem: () -> Unit): RecyclerView.Adapter<PossibilitiesArenaAdapter.PossibilitiesViewHolder>() {

    private val possibilitiesList = mutableListOf<PossibilitiesArena>()

    inner class PossibilitiesViewHolder(view: View): RecyclerView.ViewHolder(view) {

        fun onBind(item: PossibilitiesArena) {

            // The title is shown as given and also drives the picture choice below, so it must
            // match one of the listed names exactly to get its image.
            itemView.findViewById<TextView>(R.id.textView203).text = item.title

            Glide.with(itemView.context)
                .load(
                    when (item.title) {
                        "Киберклуб" -> {
                            R.drawable.kiber_club
                        }
                        "Экологика" -> {
                            R.drawable.ecologi
                        }
                        "Музей Хоккея" -> {
                            R.drawable.muzem_hok
                        }
                        else -> {}
                    }
                )
                .into(itemView.findViewById<ImageView>(R.id.image_possibilities_arena))

            itemView.setOnClickListener {
                // The callback carries no item data, so the receiver cannot tell which row was
                // tapped.
                clickItem()
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PossibilitiesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_possibilities_arena, parent, false)

        return PossibilitiesViewHolder(view)
    }

    override fun onBindViewHolder(holder: PossibilitiesViewHolder, position: Int) {
        holder.onBind(possibilitiesList[position])
    }

    /**
     * Clears before adding, so repeated calls replace rather than append; an empty list leaves the
     * adapter with zero rows.
     */
    fun setPossibilitiesArena(timetable: List<PossibilitiesArena>) {
        possibilitiesList.clear()
        possibilitiesList.addAll(timetable)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = possibilitiesList.size
}
