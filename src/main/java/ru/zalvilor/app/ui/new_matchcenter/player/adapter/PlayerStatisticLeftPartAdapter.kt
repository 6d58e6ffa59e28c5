/*
 * Feeds the left column of the season statistics table, one row per item, each showing the item's
 * season string. The list is fixed at construction and read by position when rows are bound.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_player_statistic_left_part.view.*

import ru.zalvilor.app.R

/**
 * Адаптер для отображения в левой колонки таблицы - сезон игрока
 * */
class PlayerStatisticLeftPartAdapter(val items: List<PlayerStatisticInfoLeftPart>) :
    RecyclerView.Adapter<PlayerStatisticLeftPartAdapter.PlayerStatisticLeftPartViewHolder>() {
    class PlayerStatisticLeftPartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: PlayerStatisticSeasonLeftPart) {
            itemView.textView2821.text = item.season
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlayerStatisticLeftPartViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_player_statistic_left_part, parent, false)
        return PlayerStatisticLeftPartViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlayerStatisticLeftPartViewHolder, position: Int) {
        // The cast requires every item to be a PlayerStatisticSeasonLeftPart; any other
        // implementation of the interface throws ClassCastException here.
        holder.bind(items[position] as PlayerStatisticSeasonLeftPart)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
