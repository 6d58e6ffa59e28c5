/*
 * Shows a team's player statistics in a RecyclerView that mixes header rows and player rows. The
 * caller replaces the whole list through setTeamPlayerStatistic, which redraws every row.
 * getItemViewType maps each entry's runtime class to a view type, onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder casts the entry back to the class its holder expects.
 * Player rows alternate their background by adapter position and fill each stat column with an
 * integer string. The header holder binds nothing, so its layout stays as inflated.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R

class TeamPlayerStatisticAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter-owned list; setTeamPlayerStatistic copies entries into it, so later changes to the
     * caller's list are not seen until the method is called again.
     */
    private val items: MutableList<TeamPlayerStatistic> = mutableListOf()

    fun setTeamPlayerStatistic(itemsStatistic: List<TeamPlayerStatistic>) {
        items.clear()
        items.addAll(itemsStatistic)
        // Full refresh with no diffing: every visible row rebinds, even rows that did not change.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_team_player_statistic_header,
                    parent,
                    false
                )
            )
            // Any type other than the header, including the 0 that getItemViewType returns for
            // unknown entries, gets the player row layout here or in the else branch below.
            VIEW_TYPE_ITEM -> TeamPlayerStatisticViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_team_player_statistic,
                    parent,
                    false
                )
            )

            else -> TeamPlayerStatisticViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_team_player_statistic,
                    parent,
                    false
                )
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast in each branch relies on getItemViewType and onCreateViewHolder having paired
        // the entry's class with this holder class.
        when (holder) {
            is HeaderViewHolder -> holder.bind(items[position] as TeamPlayerStatisticHeader)
            is TeamPlayerStatisticViewHolder -> holder.bind(items[position] as TeamPlayerStatisticItem, position)
        }
    }

    /**
     * Entries that are neither a player item nor a header yield 0, which onCreateViewHolder routes
     * to the player row layout.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            items[position] is TeamPlayerStatisticItem -> VIEW_TYPE_ITEM
            items[position] is TeamPlayerStatisticHeader -> VIEW_TYPE_HEADER
            else -> 0
        }

    override fun getItemCount(): Int = items.size


    inner class TeamPlayerStatisticViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: TeamPlayerStatisticItem, position: Int) {
            // Striping counts every adapter position, header rows included: positions 0, 2 and 4
            // get gray_20 and 1, 3 and 5 get white, so a header at position 0 makes the first
            // player row white.
            if (position % 2 == 0) {
                itemView.findViewById<LinearLayout>(R.id.container_team_player_statistic)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.gray_20
                        )
                    )
            } else {
                // The white branch is needed because recycled views keep the background of the row
                // they showed before.
                itemView.findViewById<LinearLayout>(R.id.container_team_player_statistic)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.white
                        )
                    )
            }

            // Short position label from either Russian or English position name
            val position = when (item.position) {
                "защитник" -> "З"
                "defenseman" -> "З"
                "нападающий" -> "Н"
                "вратарь" -> "В"
                "forward" -> "Н"
                "goalie" -> "В"
                else -> ""
            }

            // Position names are matched exactly and case-sensitively; any other string, such as
            // "Forward", produces an empty label.
            itemView.findViewById<TextView>(R.id.text_player_stat_position).text = position
            itemView.findViewById<TextView>(R.id.text_player_stat_sha).text = item.g.toInt().toString()
            itemView.findViewById<TextView>(R.id.text_player_stat_ass).text = item.a.toInt().toString()
            itemView.findViewById<TextView>(R.id.text_player_stat_point).text = item.pts.toInt().toString()
            itemView.findViewById<TextView>(R.id.text_player_stat_penalty).text = item.pim.toInt().toString()
            itemView.findViewById<TextView>(R.id.text_player_stat_bv).text = item.sog.toInt().toString()
            // No percent sign is appended to the shot percentage here; the value is shown like the
            // other stats.
            itemView.findViewById<TextView>(R.id.text_player_stat_percent_bv).text = item.sog_pct.toInt().toString()
            itemView.findViewById<TextView>(R.id.text_player_stat_vp_i).text = item.plus.toInt().toString()
        }
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Nothing is bound, so the header's i value goes unused and the header layout shows as
         * inflated.
         */
        fun bind(item: TeamPlayerStatisticHeader) {

        }

    }

    companion object {
        /**
         * Both constants are nonzero, so neither matches the 0 that getItemViewType returns for
         * unknown entries.
         */
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_ITEM = 2
    }
}
