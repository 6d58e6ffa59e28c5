/*
 * Shows a list of title/value text pairs in a RecyclerView, one row per pair. onCreateViewHolder
 * inflates the row layout without attaching it to the parent, and onBindViewHolder passes the pair
 * at that position to the holder, which writes the first element to the title view and the second
 * to the value view.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R

class PlayerStatisticPointsAdapter(
    val items: List<Pair<String, String>>
) : RecyclerView.Adapter<PlayerStatisticPointsAdapter.PlayerStatisticPointsViewHolder>() {

    inner class PlayerStatisticPointsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Pair<String, String>) {
            // Both views are looked up again on every bind rather than stored in the holder.
            itemView.findViewById<TextView>(R.id.player_statistic_points_title_tv).text = item.first
            itemView.findViewById<TextView>(R.id.player_statistic_points_value_tv).text = item.second
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerStatisticPointsViewHolder {
        return PlayerStatisticPointsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_player_statistic_points, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PlayerStatisticPointsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount(): Int = items.size
}
