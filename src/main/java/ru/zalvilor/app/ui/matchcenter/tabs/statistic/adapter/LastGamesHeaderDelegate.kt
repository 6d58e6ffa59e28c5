/*
 * Binds the header row above the last-games section of a statistic list, showing both teams'
 * images and names. The adapter calls isForViewType for each position, and only
 * StatisticItem.LastGamesHeader items are routed here. onCreateViewHolder inflates the row for
 * each new holder, and onBindViewHolder casts both the holder and the item before handing them to
 * ViewHolder.bind.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_statistic_last_games_header.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.load

class LastGamesHeaderDelegate:AdapterDelegate<List<StatisticItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent.inflate(R.layout.item_statistic_last_games_header))

    /**
     * This check is what lets the unchecked casts in onBindViewHolder hold, because this delegate
     * is only asked to bind positions it has claimed.
     */
    override fun isForViewType(items: List<StatisticItem>, position: Int): Boolean = items[position] is StatisticItem.LastGamesHeader

    override fun onBindViewHolder(
            items: List<StatisticItem>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: MutableList<Any>
    ) = (holder as ViewHolder).bind(items[position] as StatisticItem.LastGamesHeader)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view){

        fun bind(item: StatisticItem.LastGamesHeader) {
            with(itemView)
            {
                selfCommandImage.load(item.selfCommandImage)
                anotherCommandImage.load(item.anotherCommandImage)
                selfCommandName.text = item.selfCommandName
                anotherCommandName.text = item.anotherCommandName
            }
        }
    }


}
