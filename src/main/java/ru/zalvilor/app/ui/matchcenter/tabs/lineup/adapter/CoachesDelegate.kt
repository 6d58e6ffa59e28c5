/*
 * Renders a line-up row for a Coach item, with one coach on each side and an optional role
 * heading. LineUpAdapter first calls isForViewType, which also picks the layout.
 * onCreateViewHolder then inflates that layout, and onBindViewHolder fills both sides.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.lineup.SelfPlayer
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.matchcenter.tabs.lineup.LineUpPresenter

class CoachesDelegate(private val clickListener: () -> Unit) :
    AdapterDelegate<List<LineUpPresenter.LineUpItem>>() {

    /**
     * Holds the layout chosen by the latest isForViewType call that matched a Coach.
     * onCreateViewHolder inflates whatever value is stored at that moment.
     */
    private var layout: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(layout), clickListener)
    }

    override fun isForViewType(items: List<LineUpPresenter.LineUpItem>, position: Int): Boolean {
        return when (val item = items[position]) {
            is LineUpPresenter.LineUpItem.Coach -> {
                // A homeTeamId equal to 1 selects the home layout; any other value selects the
                // visitor layout.
                layout = if (item.homeTeamId == 1) {
                    R.layout.item_home_lineup
                } else {
                    R.layout.item_visitor_lineup
                }
                true
            }
            else -> false
        }
    }

    override fun onBindViewHolder(
        items: List<LineUpPresenter.LineUpItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The cast holds because the adapter routes an item here only after isForViewType returned
        // true for a Coach.
        val item = items[position] as LineUpPresenter.LineUpItem.Coach
        (holder as ViewHolder).bind(item)
    }

    inner class ViewHolder(view: View, private val clickListener: () -> Unit) :
        RecyclerView.ViewHolder(view) {

        fun bind(item: LineUpPresenter.LineUpItem.Coach) {
            with(itemView) {

                item.selfCoach?.let {
                    // The name is split on single spaces and only the first two parts are used.
                    // For "A B C" the text is formatted from "A" and "B", and a one-word name
                    // passes an empty second part.
                    val data = it.split(" ")
                    findViewById<TextView>(R.id.selfPlayerName).text =
                        resources.getString(
                            R.string.name_surname,
                            data[0],
                            if (data.size > 1) data[1] else ""
                        )
                    findViewById<TextView>(R.id.selfPlayerNumber).visible(true)
                    findViewById<TextView>(R.id.selfPlayerNumber).text = "T"
                } ?: run {
                    // A missing coach clears the name and hides the number, so a recycled row
                    // keeps no text from an earlier binding.
                    findViewById<TextView>(R.id.selfPlayerName).text = ""
                    findViewById<TextView>(R.id.selfPlayerNumber).visible(false, false)
                }

                // The other side follows the same rules independently, so a row can show one coach
                // and leave the other side blank.
                item.anotherCoach?.let {
                    val data = it.split(" ")
                    findViewById<TextView>(R.id.anotherPlayerName).text =
                        resources.getString(
                            R.string.name_surname,
                            data[0],
                            if (data.size > 1) data[1] else ""
                        )
                    findViewById<TextView>(R.id.anotherPlayerNumber).visible(true)
                    findViewById<TextView>(R.id.anotherPlayerNumber).text = "T"
                } ?: run {
                    findViewById<TextView>(R.id.anotherPlayerName).text = ""
                    findViewById<TextView>(R.id.anotherPlayerNumber).visible(false, false)
                }

                // role.title is used as a string resource id.
                if (item.showRole) {
                    findViewById<TextView>(R.id.roleTitle).visible(true)
                    findViewById<TextView>(R.id.roleTitle).text = resources.getString(item.role.title)
                } else {
                    findViewById<TextView>(R.id.roleTitle).visible(false)
                }
            }
        }
    }

    interface OnPlayerClickListener {

        fun onPlayerClick(selfPlayer: SelfPlayer)
    }
}
