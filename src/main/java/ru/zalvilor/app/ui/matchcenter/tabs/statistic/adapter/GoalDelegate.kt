/*
 * Renders a goal row: minute, team, score, round player photo, split player name, assists and a
 * background that alternates by row. Holders here are recycled, so bind clears the name and photo
 * click handlers before attaching new ones for rows that carry selfPlayer.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_statistic_goal.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.load

class GoalDelegate(
    private val clickListener: PenaltyDelegate.OnPlayerClick
) : AdapterDelegate<List<StatisticItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_statistic_goal))
    }

    public override fun isForViewType(items: List<StatisticItem>, position: Int): Boolean {
        val item = items[position]

        return item is StatisticItem.Goal
    }

    public override fun onBindViewHolder(
        items: List<StatisticItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as ViewHolder).bind(items[position] as StatisticItem.Goal, clickListener)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: StatisticItem.Goal, clickListener: PenaltyDelegate.OnPlayerClick) {
            with(itemView) {
                minute.text = resources.getString(R.string.minute_pattern, item.minute)

                commandName.text = item.command

                score.text = item.score

                image.load(
                    url = item.image,
                    circular = true
                )

                // The cut-off is 13 characters, counted with spaces. A 14-character two-word name
                // becomes two lines, and a 12-character name stays on one.
                val name = item.name

                // Long names are split over several lines
                playerName.text = when {
                    (name.length >= 13) -> name.replace(" ", "\n")
                    else -> name
                }

                assistants.text = item.assists

                // Odd adapter positions get player_list_background and even ones get
                // black_transparent. NO_POSITION (-1) leaves a remainder of -1 and so takes the
                // odd colour.
                val colorRes = when {
                    (adapterPosition % 2) != 0 -> R.color.player_list_background

                    else -> R.color.black_transparent
                }

                // Clearing first stops a recycled view from carrying the previous row's player
                // handler onto a row that has no selfPlayer.
                playerName.setOnClickListener(null)
                image.setOnClickListener(null)
                item.selfPlayer?.let {
                    playerName.setOnClickListener { clickListener.onPlayerClick(item.selfPlayer) }
                    image.setOnClickListener { clickListener.onPlayerClick(item.selfPlayer) }
                }

                setBackgroundColor(resources.getColor(colorRes))
            }
        }
    }
}
