/*
 * Lists team players by number and name under header rows and reports taps on a player to the
 * caller. setTeamPlayerStatisticInfo replaces the whole list and redraws it. getItemViewType picks
 * a view type from each entry's class, and onBindViewHolder casts the entry to match its holder.
 * Each player row stripes its background by adapter position and passes the player's nullable
 * khlId to the click callback supplied at construction.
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

/**
 * The click callback receives the tapped player's khlId, which can be null, so the callback has to
 * handle null.
 */
class TeamPlayerStatisticInfoAdapter(val click: (Int?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<TeamPlayerStatisticInfo> = mutableListOf()

    fun setTeamPlayerStatisticInfo(itemsStatistic: List<TeamPlayerStatisticInfo>) {
        items.clear()
        items.addAll(itemsStatistic)
        // Full refresh with no diffing: every visible row rebinds, even rows that did not change.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_HEADER -> InfoHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_team_player_name_statistic_header,
                    parent,
                    false
                )
            )
            VIEW_TYPE_ITEM -> TeamPlayerStatisticInfoViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_team_player_name_statistic,
                    parent,
                    false
                )
            )

            else -> TeamPlayerStatisticInfoViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_team_player_name_statistic,
                    parent,
                    false
                )
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast in each branch relies on getItemViewType and onCreateViewHolder having paired
        // the entry's class with this holder class.
        when (holder) {
            is InfoHeaderViewHolder -> holder.bind(items[position] as TeamPlayerStatisticInfoHeader)
            is TeamPlayerStatisticInfoViewHolder -> holder.bind(items[position] as TeamPlayerStatisticInfoItem, position)
        }
    }

    /**
     * Entries that are neither an info item nor a header yield 0, which onCreateViewHolder routes
     * to the player row layout.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            items[position] is TeamPlayerStatisticInfoItem -> VIEW_TYPE_ITEM
            items[position] is TeamPlayerStatisticInfoHeader -> VIEW_TYPE_HEADER
            else -> 0
        }

    override fun getItemCount(): Int = items.size


    inner class TeamPlayerStatisticInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: TeamPlayerStatisticInfoItem, position: Int) {
            // Striping counts header rows too: with a header at position 0, players at positions 1
            // and 3 are white and the player at 2 is gray_20.
            if (position % 2 == 0) {
                itemView.findViewById<LinearLayout>(R.id.container_player_statistic)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.gray_20
                        )
                    )
            } else {
                // The white branch is needed because recycled views keep the background of the row
                // they showed before.
                itemView.findViewById<LinearLayout>(R.id.container_player_statistic)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.white
                        )
                    )
            }


            // The listener is set again on each bind, so a recycled row reports the khlId of the
            // player it now shows rather than the previous one.
            itemView.findViewById<LinearLayout>(R.id.container_player_statistic)
                .setOnClickListener { click(item.khlId) }
            itemView.findViewById<TextView>(R.id.text_player_statistic_number).text =
                item.number.toString()
            itemView.findViewById<TextView>(R.id.text_player_statistic_name).text = item.name

        }
    }

    inner class InfoHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The parameter uses the base type even though onBindViewHolder passes a header; nothing
         * is bound, so the layout shows as inflated.
         */
        fun bind(item: TeamPlayerStatisticInfo) {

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
