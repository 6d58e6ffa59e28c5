/*
 * Adapter delegate that renders Players line-up rows, each pairing a self player and another
 * player with an optional role heading. isForViewType both claims Players items and records which
 * layout to inflate, so it must run before onCreateViewHolder for that row. onBindViewHolder then
 * hands the item to the holder, which fills both halves and sends taps on the self player's name
 * or number to the listener.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_home_lineup.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.lineup.SelfPlayer
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.matchcenter.tabs.lineup.LineUpPresenter

class PlayersDelegate(private val clickListener: OnPlayerClickListener) :
    AdapterDelegate<List<LineUpPresenter.LineUpItem>>() {
    /**
     * Layout resource for the next holder; it stays 0 until some isForViewType call matches a
     * Players item.
     */
    private var layout = 0
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(layout), clickListener)
    }

    override fun isForViewType(items: List<LineUpPresenter.LineUpItem>, position: Int): Boolean {
        // Example: a Players item with homeTeamId 1 is claimed with item_home_lineup, and one with
        // homeTeamId 2 with item_visitor_lineup; any other item type is declined and leaves layout
        // unchanged.
        return if (items[position] is LineUpPresenter.LineUpItem.Players) {
            // The layout picked here is used by the next onCreateViewHolder call
            layout =
                if (((items[position] as LineUpPresenter.LineUpItem.Players).homeTeamId == 1)) R.layout.item_home_lineup else R.layout.item_visitor_lineup
            true
        } else false
    }

    override fun onBindViewHolder(
        items: List<LineUpPresenter.LineUpItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The cast holds because this delegate only reports Players items as its own.
        val players = items[position] as LineUpPresenter.LineUpItem.Players
        (holder as ViewHolder).bind(players)
    }

    inner class ViewHolder(view: View, private val clickListener: OnPlayerClickListener) :
        RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(item: LineUpPresenter.LineUpItem.Players) {
            if (item.selfPlayer != null) {
                itemView.selfPlayerName.text = itemView.resources.getString(
                    R.string.name_surname,
                    item.selfPlayer.name,
                    item.selfPlayer.surname
                )
                itemView.selfPlayerNumber.visible(true)
                itemView.selfPlayerNumber.text =
                    item.selfPlayer.number.toString()
            } else {
                // Holders are recycled, so an empty side must clear the name left from an earlier
                // row.
                itemView.selfPlayerName.text = ""
                itemView.selfPlayerNumber.visible(false, false)
            }
            if (item.anotherPlayer != null) {
                itemView.anotherPlayerName.text = itemView.resources.getString(
                    R.string.name_surname,
                    item.anotherPlayer.name,
                    item.anotherPlayer.surname
                )
                itemView.anotherPlayerNumber.visible(true)
                itemView.anotherPlayerNumber.text =
                    item.anotherPlayer.number.toString()
            } else {
                itemView.anotherPlayerName.text = ""
                itemView.anotherPlayerNumber.visible(false, false)
            }
            if (item.showRole) {
                itemView.roleTitle.visible(true)
                // role.title is passed to getString, so it is a string resource id.
                itemView.roleTitle.text = itemView.resources.getString(
                    item.role.title
                )
            } else {
                itemView.roleTitle.visible(false)
            }
            // Only the self player views react to taps. Each bind replaces the previous listeners,
            // and a tap on a row without a self player does nothing.
            itemView.selfPlayerName.setOnClickListener { item.selfPlayer?.let { clickListener.onPlayerClick(it) } }
            itemView.selfPlayerNumber.setOnClickListener { item.selfPlayer?.let { clickListener.onPlayerClick(it) } }
        }
    }

    interface OnPlayerClickListener {
        fun onPlayerClick(selfPlayer: SelfPlayer)
    }
}
