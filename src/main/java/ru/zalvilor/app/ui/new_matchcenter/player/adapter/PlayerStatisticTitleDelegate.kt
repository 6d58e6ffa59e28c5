/*
 * Adapter delegate that claims the positions holding a StatisticPlayerTitle in a list of
 * StatisticPlayer items, then inflates the title row through the project's inflate extension.
 * Binding writes nothing, so the row shows only what its layout contains. The casts in
 * onBindViewHolder rely on isForViewType having matched the same position.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate

class PlayerStatisticTitleDelegate : AdapterDelegate<List<StatisticPlayer>>() {
    override fun isForViewType(items: List<StatisticPlayer>, position: Int): Boolean {
        return items[position] is StatisticPlayerTitle
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_player_statistic_title))
    }

    override fun onBindViewHolder(
        items: List<StatisticPlayer>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ViewHolder).bind(items[position] as StatisticPlayerTitle)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: StatisticPlayerTitle) {

        }
    }
}
