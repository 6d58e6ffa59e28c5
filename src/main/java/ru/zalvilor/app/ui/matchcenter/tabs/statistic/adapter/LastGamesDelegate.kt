/*
 * Renders a row with up to two past games side by side: selfGame in homeCommandGameLayout and
 * anotherGame in visitorCommandGameLayout. Each half runs the same steps. It shows itself, then
 * fills in the date, both team logos, "home - visitor" names and the score, then attaches a click
 * handler that passes its game to OnLastGameClick. A null game hides its half instead. The row's
 * background colour and polygon drawable swap on evenPosition. The listener is handed to each
 * holder once at creation, not on each bind.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_statistic_last_games.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.load
import ru.zalvilor.app.extensions.visible

class LastGamesDelegate(
    private val clickListener: OnLastGameClick
) : AdapterDelegate<List<StatisticItem>>() {

    /**
     * Callback the host implements; it receives the game of whichever half was tapped.
     */
    interface OnLastGameClick {
        fun onLastGameClick(game: Game)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(
            view = parent.inflate(R.layout.item_statistic_last_games),
            clickListener = clickListener
        )
    }

    override fun isForViewType(items: List<StatisticItem>, position: Int): Boolean {
        val item = items[position]
        return item is StatisticItem.LastGames
    }

    public override fun onBindViewHolder(
        items: List<StatisticItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as ViewHolder).bind(items[position] as StatisticItem.LastGames)
    }

    class ViewHolder(
        view: View,
        private val clickListener: OnLastGameClick
    ) : RecyclerView.ViewHolder(view) {

        fun bind(item: StatisticItem.LastGames) {
            with(itemView) {
                // The let block ends with apply, which returns the non-null layout, so the elvis
                // branch below runs only when selfGame is null and then hides this half.
                item.selfGame?.let {
                    homeCommandGameLayout.apply {
                        visible(true)

                        val command = item.selfGame.homeTeam
                        val anotherCommand = item.selfGame.visitorTeam

                        // The receiver here is the half's own layout, so dateText, score and the
                        // other synthetic ids are looked up among this half's children, not the
                        // whole row's. Both halves use the same ids.
                        with(this) {
                            dateText.text = item.selfGame.dateNumbers

                            homeCommandImage.load(command.image)
                            visitorCommandImage.load(anotherCommand.image)

                            commands.text = "${command.name} - ${anotherCommand.name}"

                            // Technical results take priority: if either homeTech or visitorTech
                            // is non-empty, both tech values are shown. Otherwise the real scores
                            // are used with "-" for a missing side, so homeScore 2 and
                            // visitorScore null give the arguments 2 and "-".
                            score.text =
                                if (item.selfGame.visitorTech.isNullOrEmpty() && item.selfGame.homeTech.isNullOrEmpty()) {
                                    resources.getString(
                                        R.string.match_score_format,
                                        item.selfGame.homeScore ?: "-",
                                        item.selfGame.visitorScore ?: "-"
                                    )
                                } else {
                                    resources.getString(
                                        R.string.match_score_format,
                                        item.selfGame.homeTech,
                                        item.selfGame.visitorTech
                                    )
                                }
                        }

                        // Both branches attach the same handler, so a tap opens selfGame whatever
                        // the team ids are.
                        if (item.selfGame.homeTeam.id != 1 &&
                            item.selfGame.visitorTeam.id != 1
                        ) {
                            itemView.homeCommandGameLayout.setOnClickListener {
                                clickListener.onLastGameClick(item.selfGame)
                            }
                        } else {
                            itemView.homeCommandGameLayout.setOnClickListener {
                                clickListener.onLastGameClick(item.selfGame)
                            }
                        }
                    }
                } ?: homeCommandGameLayout.apply {
                    visible(visible = false)
                }

                // The second half repeats the first with anotherGame and visitorCommandGameLayout,
                // including the elvis hide, the tech-score rule and the "-" fallbacks.
                item.anotherGame?.let {
                    visitorCommandGameLayout.apply {
                        visible(true)

                        val command = item.anotherGame.homeTeam
                        val anotherCommand = item.anotherGame.visitorTeam

                        with(this) {
                            dateText.text = item.anotherGame.dateNumbers

                            homeCommandImage.load(command.image)
                            visitorCommandImage.load(anotherCommand.image)

                            commands.text = "${command.name} - ${anotherCommand.name}"

                            score.text =
                                if (item.anotherGame.visitorTech.isNullOrEmpty() && item.anotherGame.homeTech.isNullOrEmpty()) {
                                    resources.getString(
                                        R.string.match_score_format,
                                        item.anotherGame.homeScore ?: "-",
                                        item.anotherGame.visitorScore ?: "-"
                                    )
                                } else {
                                    resources.getString(
                                        R.string.match_score_format,
                                        item.anotherGame.homeTech,
                                        item.anotherGame.visitorTech
                                    )
                                }
                        }

                        // As in the first half, both branches give the same handler.
                        if (item.anotherGame.homeTeam.id != 1 &&
                            item.anotherGame.visitorTeam.id != 1
                        ) {
                            itemView.visitorCommandGameLayout.setOnClickListener {
                                clickListener.onLastGameClick(item.anotherGame)
                            }
                        } else {
                            itemView.visitorCommandGameLayout.setOnClickListener {
                                clickListener.onLastGameClick(item.anotherGame)
                            }
                        }
                    }

                } ?: visitorCommandGameLayout.apply {
                    visible(visible = false)
                }


                // When evenPosition is true, the row gets ic_polygon_white on
                // player_list_background; otherwise it gets ic_polygon on white. The drawable is
                // set as a side effect, while the colour is the value of the when and is applied
                // to the whole row below.
                val itemBackground = when {
                    (item.evenPosition) -> {
                        polygon.setBackgroundResource(R.drawable.ic_polygon_white)
                        resources.getColor(R.color.player_list_background)
                    }

                    else -> {
                        polygon.setBackgroundResource(R.drawable.ic_polygon)
                        resources.getColor(R.color.white)
                    }
                }

                setBackgroundColor(itemBackground)
            }
        }
    }
}
