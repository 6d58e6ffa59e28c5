/*
 * RecyclerView adapter that lists visitor-team Players as rows, each with a circular photo and a
 * "number surname" caption. It is filled through setCouplePlayersVisitorTeam and reports taps
 * through the click callback. It shares its row layout with the home-team adapter but differs in
 * the caption and in showing a placeholder image.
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

class MatchCenterCouplePlayersVisitorTeamAdapter(val click: (Int?) -> Unit) :
    RecyclerView.Adapter<MatchCenterCouplePlayersVisitorTeamAdapter.MatchCenterCouplePlayersVisitorTeamViewHolder>() {

    private var items: MutableList<Players> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchCenterCouplePlayersVisitorTeamViewHolder =
        MatchCenterCouplePlayersVisitorTeamViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_match_center_couple_players, parent, false)
        )

    /**
     * Clears the list, copies in the new entries and redraws everything. An empty list leaves no
     * rows.
     */
    fun setCouplePlayersVisitorTeam(setItems: List<Players>) {
        items.clear()
        items.addAll(setItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: MatchCenterCouplePlayersVisitorTeamViewHolder,
        position: Int
    ) {
        holder.bind(items[position])
    }

    inner class MatchCenterCouplePlayersVisitorTeamViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        fun bind(item: Players) {
            with(itemView) {

                // The placeholder avatar shows while the photo loads.
                Glide.with(context)
                    .load(item.khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(findViewById<ImageView>(R.id.image_couple_players))

                // Nulls fall back to defaults: number 17 with a null last_name gives "17 ", and
                // both null give "0 ", with a trailing space.
                findViewById<TextView>(R.id.text_couple_players).text =
                    "${item.number ?: 0} ${item.last_name ?: ""}"

                // The lambda captures this bind's item, so a recycled row never reports a stale
                // khl_id.
                findViewById<LinearLayout>(R.id.container_couple_players).setOnClickListener {
                    click.invoke(item.khl_id)
                }
            }
        }
    }

}
