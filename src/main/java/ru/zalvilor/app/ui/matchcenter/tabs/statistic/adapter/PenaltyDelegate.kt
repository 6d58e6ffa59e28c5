/*
 * Renders one penalty row of the statistic list: minute, team name, time and player name, on a
 * background that alternates by position. When the item carries a SelfPlayer, tapping the player
 * name reports it through the OnPlayerClick listener. That listener is passed to the delegate's
 * constructor and held by each ViewHolder.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_statistic_penalty.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.lineup.SelfPlayer
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.inflate

class PenaltyDelegate(private val clickListener: OnPlayerClick): AdapterDelegate<List<StatisticItem>>() {

    interface OnPlayerClick {
        fun onPlayerClick(selfPlayer: SelfPlayer)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent.inflate(R.layout.item_statistic_penalty), clickListener)

    override fun isForViewType(items: List<StatisticItem>, position: Int): Boolean = items[position] is StatisticItem.Penalty

    override fun onBindViewHolder(
        items: List<StatisticItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = (holder as ViewHolder).bind(items[position] as StatisticItem.Penalty)

    class ViewHolder(view: View, private val clickListener: OnPlayerClick) : RecyclerView.ViewHolder(view) {

        fun bind(item: StatisticItem.Penalty) {
            with(itemView) {
                minute.text = resources.getString(R.string.minute_pattern,item.minute)
                // Long team names containing spaces are split onto separate lines
                commandName.text = if (item.command.length >= 13 && item.command.contains(" ")) item.command.replace(" ","\n") else item.command
                time.text = item.time
                playerName.text = item.name
                // Odd positions get player_list_background and even ones get black_transparent, so
                // position 3 uses player_list_background and position 0 uses black_transparent.
                val backgroundColor = if (adapterPosition % 2 != 0) R.color.player_list_background else R.color.black_transparent
                if (item.selfPlayer != null) playerName.setOnClickListener { clickListener.onPlayerClick(item.selfPlayer!!) }
                else playerName.setOnClickListener(null)
                setBackgroundColor(resources.getColor(backgroundColor))
            }
        }



    }

}
