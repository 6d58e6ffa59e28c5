/*
 * Plain RecyclerView adapter that lists home-team Players as rows, each with a circular photo and
 * a full name. The caller pushes data through setCouplePlayersHomeTeam. A tap on a row hands that
 * player's khl_id to the click callback passed to the constructor.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.match_center.Players

/**
 * click receives khl_id and may get null, because the callback accepts Int?.
 */
class MatchCenterCouplePlayersHomeTeamAdapter(val click: (Int?) -> Unit) :
    RecyclerView.Adapter<MatchCenterCouplePlayersHomeTeamAdapter.MatchCenterCouplePlayersViewHolder>() {

    private var items: MutableList<Players> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchCenterCouplePlayersViewHolder =
        MatchCenterCouplePlayersViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_match_center_couple_players, parent, false)
        )

    /**
     * Replaces the whole list, then calls notifyDataSetChanged. Every row rebinds, even when only
     * one entry changed.
     */
    fun setCouplePlayersHomeTeam(setItems: List<Players>) {
        items.clear()
        items.addAll(setItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MatchCenterCouplePlayersViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class MatchCenterCouplePlayersViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Players) {
            with(itemView) {

                // Unlike the visitor adapter, this load sets no placeholder.
                Glide.with(context)
                    .load(item.khl_image_link)
                    .circleCrop()
                    .into(findViewById<ImageView>(R.id.image_couple_players))

                findViewById<TextView>(R.id.text_couple_players).text =
                    "${item.first_name} ${item.last_name}"

                // The listener is set again on each bind and captures the current item, so a
                // recycled row reports the player it shows now.
                findViewById<LinearLayout>(R.id.container_couple_players).setOnClickListener {
                    click.invoke(item.khl_id)
                }
            }
        }
    }

}
