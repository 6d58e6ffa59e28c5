/*
 * Renders a flat list of play-off rows in a RecyclerView, using a title, subtitle or match holder
 * for each row. getItemViewType returns each item's type, and onCreateViewHolder compares it with
 * PlayOffListItemType ordinals to choose the layout and holder. The chosen holder does its own
 * binding. setList replaces the whole content, and only match rows receive the click listener.
 */
package ru.zalvilor.app.ui.tournament.play_off

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.ui.tournament.play_off.view_holders.BasePlayOffViewHolder
import ru.zalvilor.app.ui.tournament.play_off.view_holders.GameViewHolder
import ru.zalvilor.app.ui.tournament.play_off.view_holders.PlayOffSubtitleViewHolder
import ru.zalvilor.app.ui.tournament.play_off.view_holders.PlayOffTitleViewHolder
import ru.zalvilor.app.ui.tournament.play_off.view_holders.models.PlayOffListItemType

class PlayOffAdapter(private val clickListener: ClickListener) :
    RecyclerView.Adapter<BasePlayOffViewHolder>() {

    /**
     * The adapter's own copy of the rows: setList copies the caller's elements into it, so later
     * changes to the caller's list do not appear here.
     */
    private val list = ArrayList<IBaseListItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePlayOffViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        return when {

            // Item types must equal these enum ordinals; any value that matches neither TITLE nor
            // SUBTITLE falls through to a match row.
            viewType == PlayOffListItemType.TITLE.ordinal -> {
                val view = inflater.inflate(R.layout.item_list_play_off_title, parent, false)

                PlayOffTitleViewHolder(view)
            }

            viewType == PlayOffListItemType.SUBTITLE.ordinal -> {
                val view = inflater.inflate(R.layout.item_list_play_off_subtitle, parent, false)

                PlayOffSubtitleViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.item_list_play_off_match, parent, false)

                GameViewHolder(view, clickListener)
            }
        }
    }

    override fun getItemCount() = list.size
    override fun getItemViewType(position: Int) = list[position].type

    override fun onBindViewHolder(viewHolder: BasePlayOffViewHolder, position: Int) {
        viewHolder.bind(list[position])
    }

    fun setList(l: List<IBaseListItem>) {
        list.clear()
        list.addAll(l)
        notifyDataSetChanged()
    }

    interface ClickListener {
        fun onPairClicked(list: List<Game>, team1: String, team2: String)
    }
}
