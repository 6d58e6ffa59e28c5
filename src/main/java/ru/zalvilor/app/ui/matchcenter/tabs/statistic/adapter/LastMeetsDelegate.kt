/*
 * Renders the head-to-head summary row: the meeting count, both teams' images and names, and three
 * paired counters (wins, points, goals), each with a progress bar. Each bar's max is the sum of
 * both sides. Its fill is either the home side's value drawn normally, or the opponent's value on
 * a bar turned 180 degrees, chosen by the opponent's name. Routing and casting work as in the
 * other delegates: isForViewType claims StatisticItem.LastMeets, and bind receives the cast item.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_statistic_last_meets.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.load

class LastMeetsDelegate: AdapterDelegate<List<StatisticItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent.inflate(R.layout.item_statistic_last_meets))

    override fun isForViewType(items: List<StatisticItem>, position: Int): Boolean = items[position] is StatisticItem.LastMeets

    override fun onBindViewHolder(
            items: List<StatisticItem>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: MutableList<Any>
    ) = (holder as ViewHolder).bind(items[position] as StatisticItem.LastMeets)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)  {
        fun bind(item: StatisticItem.LastMeets)
        {
            with(itemView){

                selfCommandImage.load(item.selfCommandImage)
                anotherCommandImage.load(item.anotherCommandImage)

                meetCount.text = item.meetsCount.toString()

                selfCommandName.text = item.selfCommandName
                anotherCommandName.text = item.anotherCommandName

                homeWins.text = item.selfWins.toString()
                visitorWins.text = item.anotherWins.toString()
                // Each max is set before its progress further down, because a progress bar caps
                // progress at its current max. With selfWins 3 and anotherWins 2, the max becomes
                // 5, and a later progress of 3 fills three fifths of the bar.
                progressWins.max = item.selfWins + item.anotherWins

                homePoints.text = item.selfPoints.toString()
                visitorPoints.text = item.anotherPoints.toString()
                progressPoints.max = item.selfPoints + item.anotherPoints

                homeGoals.text = item.selfGoals.toString()
                visitorGoals.text = item.anotherGoals.toString()
                progressGoals.max = item.selfGoals + item.anotherGoals

                // When the opponent is "Авангард", the bars are mirrored and filled with the opponent's values
                if (anotherCommandName.text == "Авангард") {
                    progressWins.rotation = 180f
                    progressPoints.rotation = 180f
                    progressGoals.rotation = 180f
                    progressWins.progress = item.anotherWins
                    progressPoints.progress = item.anotherPoints
                    progressGoals.progress = item.anotherGoals
                }else
                {
                    // Rotation is reset here because holders are recycled, and a row bound earlier
                    // in the mirrored branch would otherwise stay turned.
                    progressWins.rotation = 0f
                    progressPoints.rotation = 0f
                    progressGoals.rotation = 0f
                    progressWins.progress = item.selfWins
                    progressPoints.progress = item.selfPoints
                    progressGoals.progress = item.selfGoals
                }
            }
        }

    }

}
