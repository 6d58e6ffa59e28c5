/*
 * Shows one season's statistics per row, switching each row between a goalie layout and a skater
 * layout by the role string given to the adapter. Every row inflates the same layout, which holds
 * both containers. bind hides one container and fills the other from a
 * PlayerStatisticSeasonRightPart. Items arrive as PlayerStatisticInfoRightPart but are cast before
 * binding, so the list may hold only that concrete type.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R

class PlayerStatisticRightPartAdapter(
    val items: List<PlayerStatisticInfoRightPart>,
    val role: String,
) : RecyclerView.Adapter<PlayerStatisticRightPartAdapter.PlayerStatisticRightPartViewHolder>() {

    class PlayerStatisticRightPartViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each value is converted with toString after a null check, so a null field leaves its
         * cell blank. For example, gp = 12 shows "12", svPct = 0.915 shows "0.915", and gp = null
         * shows "".
         */
        fun bind(item: PlayerStatisticSeasonRightPart, role: String) {
            // The comparison is exact and case-sensitive, so "Goalie", or any other role string,
            // takes the skater branch.
            if (role == "вратарь" || role == "goalie") {
                // Both containers are set on every bind because holders are recycled. A holder
                // that last showed a skater would otherwise keep the skater container visible
                // under the goalie one.
                itemView.findViewById<LinearLayout>(R.id.container_player_stats_goalie).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.container_player_stats_forward).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.text_game_goalie).text = (item.gp ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_victories_goalie).text = (item.w ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_goals_goalie).text = (item.l ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_assists_goalie).text = (item.ga ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_games_goalie).text = (item.svPct ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_statistic_plus_minus_goalie).text = (item.gaa ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_penalty_goalie).text = (item.so ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_shots_on_goal_goalie).text = (item.toi ?: "").toString()
            } else {
                itemView.findViewById<LinearLayout>(R.id.container_player_stats_goalie).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.container_player_stats_forward).visibility = View.VISIBLE
                // teamName is already a String, so it needs no conversion. Only the skater layout
                // shows it.
                itemView.findViewById<TextView>(R.id.text_team_name).text = (item.teamName ?: "")
                itemView.findViewById<TextView>(R.id.text_player_victories).text = (item.gwg ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_goals).text = (item.g ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_assists).text = (item.a ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_games).text = (item.gp ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_statistic_plus_minus).text = (item.pm ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_penalty).text = (item.pim ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_shots_on_goal).text = (item.sog ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_shots_on_goal_percent).text = (item.sogPct ?: "").toString()
                itemView.findViewById<TextView>(R.id.text_player_average_time_on_ice).text = (item.toiAvg ?: "").toString()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerStatisticRightPartViewHolder {
        return PlayerStatisticRightPartViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_player_statistic_right_part, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PlayerStatisticRightPartViewHolder, position: Int) {
        val item = items[position]
        // The cast throws a ClassCastException if the list holds any other
        // PlayerStatisticInfoRightPart implementation.
        holder.bind(item as PlayerStatisticSeasonRightPart, role)
    }

    override fun getItemCount(): Int = items.size
}
