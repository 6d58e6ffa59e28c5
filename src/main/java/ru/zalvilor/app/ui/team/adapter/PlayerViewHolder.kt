/*
 * Fills one player row of the team list from a Player: its number, a "lastName name" label, a
 * round photo, four statistics counters and a tap handler. The handler passes the Player to the
 * listener that TeamAdapter supplies. Each bind sets all of these views, so a recycled row is
 * fully rewritten.
 */
package ru.zalvilor.app.ui.team.adapter

import android.view.View
import kotlinx.android.synthetic.main.item_list_player.view.*
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.team.Player

class PlayerViewHolder(view: View, private val clickListener: TeamAdapter.TeamClickListener) :
    BaseViewHolder(view) {

    fun bind(item: Player) {
        itemView.contentView.setBackgroundResource(android.R.color.transparent)
        itemView.numberTextView.text = item.number.toString()
        itemView.player_name_text_view.text = "${item.lastName} ${item.name}"
        GlideLoaderUtils.loadCircleImage(itemView.imageView, item.listImage)
        // A null statistic shows as "0", not as an empty text or "null".
        itemView.gamesTextView.text = item.statistics.games?.toString() ?: "0"
        itemView.goalsTextView.text = item.statistics.goals?.toString() ?: "0"
        itemView.passesTextView.text = item.statistics.passes?.toString() ?: "0"
        itemView.scoreTextView.text = item.statistics.score?.toString() ?: "0"
        itemView.contentView.setOnClickListener { clickListener.onPlayerClicked(item) }
    }
}
